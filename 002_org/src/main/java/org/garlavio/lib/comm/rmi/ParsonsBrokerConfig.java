/*
 * Builds an output folder with Programs and Transforms subfolders at construction, records the
 * paths of three .bro data files inside it, and seeds each subfolder from the working directory's
 * Programs/Java or Transforms/Java when the subfolder is empty. After construction only the
 * program and transform counts change, through their setters. The evaluation limits are static, so
 * every instance reports the same values. Instances are Serializable, so the whole configuration
 * can be returned to remote callers.
 */
package org.garlavio.lib.comm.rmi;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Class for storing configuration options for the 
 * ParsonsBroker.
 * 
 * The outputFolder is the location of the folder where the *.bro files
 * and the copied programs and transforms are stored.
 */
public class ParsonsBrokerConfig implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public long getUID(){
		return 1L;
	}
	
	/**
	 * Constructor
	 */
	public ParsonsBrokerConfig(String dataLoc){
		
		outputFolder=dataLoc;
		numberOfPrograms = 0;
		numberOfTransforms = 0;
		boolean dataStatus=false;
		boolean programStatus=false;
		boolean transformStatus=false;
		
		String programPath=outputFolder+"/Programs/";
		String transformsPath=outputFolder+"/Transforms/";
		File rootDir=null;
		File prgDir=null;
		File TrnsDir=null;
		
		try
		{
			rootDir=new File(outputFolder);
			// File.mkdir creates one level only and returns false when the folder already exists
			// or cannot be made, so the root is made before the subfolders; if dataLoc's parent is
			// missing, all three calls return false.
			dataStatus=rootDir.mkdir();
			prgDir=new File(programPath);
			programStatus=prgDir.mkdir();
			TrnsDir=new File(transformsPath);
			transformStatus=TrnsDir.mkdir();

		}
		catch(SecurityException se)
		{
			//if it fails
			if(!dataStatus)
				log("Error while creating the directory: "+outputFolder);
			if(!programStatus)
				log("Error while creating the directory: "+programPath);
			if(!transformStatus)
				log("Erro while creating the directory: "+transformsPath);
			System.out.println(se);
			// A SecurityException logs the folders not reported as created and ends the process
			// with status -1.
			System.exit(-1);
		}
		// On a rerun the folders already exist, so mkdir returns false and this message is simply
		// skipped with no error logged.
		if(dataStatus && programStatus && transformStatus) {
			log("Successfully created all the directories ");
		}
		
		
		String studentBroLoc=outputFolder+"/studentsEval.bro";
		String genotypeBroLoc=outputFolder+"/genotypesEval.bro";
		String genStoreBroLoc=outputFolder+"/genotypeStore.bro";
		
		studentEvalDataFileName=studentBroLoc;
		genotypeEvalDataFileName=genotypeBroLoc;
		genotypeStoreFileName=genStoreBroLoc;
		programsFolderName=programPath;
		transformsFolderName=transformsPath;
		
		//Sets up the User Programs
		String workingDir = System.getProperty("user.dir");
		
		File prgSrc= new File(workingDir+"/Programs/Java");
		Path dstPath=prgDir.toPath();
		
		File trnsSrc = new File(workingDir+"/Transforms/Java");
		Path dstPathT=TrnsDir.toPath();
		
		
		try {
			File[] programFiles;
			// Copying happens only into an empty folder, so files already there are kept;
			// listFiles returns null for a missing source folder, which skips the copy. For
			// example, an output folder already holding one program gets no new program files.
			if(prgDir.list().length == 0 && (programFiles = prgSrc.listFiles()) != null){
				for(File file : programFiles){
					Path srcPath=file.toPath();
					// Files.copy without options throws if the target exists; an IOException
					// leaves both loops, so a failure while copying programs also skips the
					// transforms.
					Files.copy(srcPath, dstPath.resolve(srcPath.getFileName()));
				}
			}
			File[] transformFiles;
			if(TrnsDir.list().length == 0 && (transformFiles = trnsSrc.listFiles()) != null){
				for(File file : transformFiles){
					Path srcPath=file.toPath();
					Files.copy(srcPath, dstPathT.resolve(srcPath.getFileName()));
				}
			}
		} catch (IOException e) {
			// The error is printed and construction still completes with all paths set.
			e.printStackTrace();
		}
		
		
	}
	
	private void log(String msg) {
		System.out.print("[ParsonsBroker]\t\t");
		System.out.println(msg);
	}
	
	public String getProgramsFolderName() {
		return programsFolderName;
	}
	
	public String getTransformsFolderName() {
		return transformsFolderName;
	}
	
	public void setNumberOfPrograms(int n) {
		numberOfPrograms = n;
	}
	
	public void setNumberOfTransforms(int n) {
		numberOfTransforms = n;
	}
	
	public int getNumberOfPrograms() {
		return numberOfPrograms;
	}
	
	public int getNumberOfTransforms() {
		return numberOfTransforms;
	}
	public int getNumberOfEvalsBeforeReturn() {
		return evalNumber;
	}
	
	public int getNumberOfStudentEvals() {
		return numberOfStudentEvals;
	}
	
	public int getMaxNumberOfStudentEvals() {
		return maxNumberOfStudentEvals;
	}
	
	public int getMaxNumberOfGenotypeEvals() {
		return maxNumberOfGenotypeEvals;
	}
	
	public String getStudentEvalDataFileName() {
		return studentEvalDataFileName;
	}
	
	public String getGenotypeEvalDataFileName() {
		return genotypeEvalDataFileName;
	}
	
	public String getGenotypeStoreFileName() {
		return genotypeStoreFileName;
	}
	
	public String getOutputFolder() {
		return outputFolder;
	}

	private String programsFolderName;
	private String transformsFolderName;
	private int numberOfPrograms;
	private int numberOfTransforms;
	/**
	 * Static fields are not written by Java serialization, so a copy deserialized elsewhere
	 * reports the receiving JVM's values.
	 */
	private static int numberOfStudentEvals = 5000;
	private static int evalNumber = 2;
	private static int maxNumberOfStudentEvals = 1000;
	private static int maxNumberOfGenotypeEvals = 10000;
	private String studentEvalDataFileName;
	private String genotypeEvalDataFileName;
	private String genotypeStoreFileName;
	private String outputFolder;
	
}
