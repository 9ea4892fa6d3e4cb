package org.garlavio.lesson.sequence;

import org.demo.StringDecoder;

import java.util.Vector;

import org.garlavio.text.TextUtil;
import org.garlavio.nav.Concept;
import org.garlavio.nav.NodeLocator;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.cache2.StageRecord;
import org.garlavio.player.Question;
import org.garlavio.scheduling.Selector;
import org.garlavio.quiz3.QuizModel;

/**
 * Coordinates the presentation of a sequence of problems grouped into topics. Uses
StudySession objects to decide what is the next problem to present:
1) once the student gets two consecutive correct answers, go onto the next topic.
2) after any other outcome, go onto the next topic.
3) once every topic is complete, the sequence is finished.
*/
public class SequenceSelector extends Question{
	public static final int CORRECT_OUTCOME=2;
	public static final int NOT_FOUND=-1;//problem not found
	private final int itemCount;
	private int cursor;//index of the current topic
	private int consecutiveCorrect;
	private Vector items;/*StudySession objects, each corresponding to a single 
	topic that can be scheduled at the current level*/
	private Vector topics;
	private Selector selectionPolicy;
	private Vector history;
	private static final String LEARNING_OBJECTIVE_MARKER="learning objective:";
	private TutorSettings progressLog;
	private TutorSettings responseLog;
	private QuizModel knowledgeModel;
	private String topicName;
	private SlotTable treatmentGroup;
	private NodeLocator modelFile;
	
	public void resetAll(Vector items){//for debug
		int limit=items.size();
		for(int ix=0;ix<limit;ix++){
			StudySession item=(StudySession)items.elementAt(ix);
			item.printStatus();
		}
	}
	
	/**@return true if all topics are complete */
	@Override
	public boolean isFinished() {
		int limit=items.size();
		for(int ix=0;ix<limit;ix++){
			StudySession item=(StudySession)items.elementAt(ix);
			if(!item.tryAdvance()){
				return false;
			}
		}
		progressLog.exportToStatics();
		return true;
	}
	
	/**
	 * @return shallow copy of selected item
	 */
	@Override
	public ItemRecord nextProblem() {
		int maybeIndex=findNextIndex(cursor);
		if(NOT_FOUND==maybeIndex){//nothing left to do
			System.out.println(StringDecoder.decode(""));
			ItemRecord retval=(ItemRecord)filteredChoices.elementAt(selectionPolicy.next());
			ItemRecord actualRecord=copy(new StageRecord(retval,CORRECT_OUTCOME,responseLog,StringDecoder.decode("")));
			history.addElement(actualRecord);
			responseLog.exportToStatics();

			return actualRecord;
		}
		StudySession item=(StudySession)items.elementAt(maybeIndex);
		
		if(consecutiveCorrect>0){
			if(maybeIndex==cursor){
				if(!item.canFinish()){//can move onto a new topic
					consecutiveCorrect=0;//if you advance, reset counter
					maybeIndex=findNextIndex((maybeIndex+1)%itemCount);
					item=(StudySession)items.elementAt(maybeIndex);//negative index would cause errors
					if(maybeIndex==cursor){//new topic not found
						System.out.println(StringDecoder.decode(""));
					}
				}
			}
			else{//new topic
				consecutiveCorrect=0;
			}
		}
		StageRecord stageRecord=(StageRecord)copy(item.nextItem());
		if(stageRecord.isStage(CORRECT_OUTCOME)){
			consecutiveCorrect++;
			if(consecutiveCorrect>=2){
				maybeIndex++;//next topic
				consecutiveCorrect=0;
			}
		}else{
			maybeIndex+=1;//next topic
			consecutiveCorrect=0;
		}
		cursor=(maybeIndex)%itemCount;
		history.addElement(stageRecord);
		if(TutorSettings.defaultOpenStudentModel){
			System.out.println(StringDecoder.decode("")+stageRecord.stageName()+StringDecoder.decode("")+stageRecord.getPoints());
		}

		return stageRecord;
	}

	/**for testing 
	 * @param args
	 */
	public static void main(String[] args) {
		ReportInfo.heading="Selection";
		TutorSettings.defaultProgrammingLanguage=1;	
		NodeLocator modelFile=new NodeLocator(
			"KnowledgeModel.txt", ReportInfo.heading, null); 
		QuizModel knowledgeModel=new QuizModel(modelFile);
		Vector choices=knowledgeModel.getSourceItems();		
		Vector answers=knowledgeModel.getOriginalAnswers();
		
		SequenceSelector selector=new SequenceSelector(
				ReportInfo.heading,StringDecoder.decode(""),choices,answers,
				knowledgeModel,modelFile);
		choices=(Vector)selector.getRecords().clone();
		while(!selector.isFinished()){
			StageRecord actualRecord=(StageRecord)selector.nextProblem();
			actualRecord.printSummary();
			if(actualRecord.isStage(CORRECT_OUTCOME)||
					actualRecord.isStage(1)){
				String itemName=actualRecord.getText();
				knowledgeModel.applyAction(itemName,0);
				boolean isKnown=TextUtil.askYesNoStdin(
			StringDecoder.decode(""));
				if(isKnown){
					knowledgeModel.applyAction(
							itemName,1);
				}
				else{
					knowledgeModel.applyAction(
							itemName,3);
				}
				knowledgeModel.closeStore();
			}
		}
	}
	public Vector getRecords(){
		return sourceItems;
	}
 	/**
 	 * 
 	 * @return index of the next topic that is not yet complete, wrapping around; NOT_FOUND if none
 	 */
	private int findNextIndex(int start) {
		System.out.println(StringDecoder.decode("")+start);
		int ix=start;//stop at first incomplete one
		while(ix<itemCount&&((StudySession)items.elementAt(ix)).tryAdvance()){
			ix++;
		}
		if(ix<itemCount){//find an exercise
			return ix;
		}
		ix=0;
		while(ix<start&&((StudySession)items.elementAt(ix)).tryAdvance()){
			ix++;
		}
		if(ix<start){
			return ix;
		}
		System.out.println(StringDecoder.decode(""));			
		return NOT_FOUND;	
	}
	
	/**passes topic names and level ranges to the model file */
	private void exportItems(NodeLocator modelFile2, int language) {
		Vector settings=new Vector<String>(4,2);
		int items2=this.items.size();
		for (int ix = 0; ix < items2; ix++) {
			StudySession item=(StudySession)items.elementAt(ix);
			String name=item.getName();
			settings.addElement(name);
			settings.addElement(item.levelRange(language));
		}
		modelFile2.applyValues(settings);
	}

	/**
	 * @param choices  (all)
	 * @param outcomes     (all)
	 * This groups problems into topics.
	 */
	public SequenceSelector(String name, String topicName,
			Vector choices, Vector outcomes,QuizModel knowledgeModel,
			NodeLocator modelFile) {
		super(name,  choices, outcomes);
		this.modelFile=modelFile;
		this.knowledgeModel=knowledgeModel;
		progressLog=new TutorSettings(true);
		responseLog=new TutorSettings(true);
		this.topicName=topicName.toLowerCase()+""+"";
		topics=parseTopics(TextUtil.readResourceLines("data/topics",
				this.name+StringDecoder.decode("")+this.topicName,""),
				choices,filteredChoices,progressLog);
		if(TutorSettings.defaultOpenStudentModel)resetAll(topics);
		
		items=filterItems(topics,TutorSettings.defaultProgrammingLanguage);
		itemCount=items.size();
		if(TutorSettings.defaultOpenStudentModel)resetAll(items);
		exportItems(modelFile,TutorSettings.defaultProgrammingLanguage);
		cursor=0;
		consecutiveCorrect=0;
		String label="";
		selectionPolicy = Selector.createNamed(filteredChoices,label);
		history=new Vector(4,2);
		this.choices=new Vector(itemCount);
		for(int ix=0;ix<itemCount;ix++){//topic names
			StudySession item=(StudySession)items.elementAt(ix);
			this.choices.addElement(item.getName());
		}
	}

	/**
	 * @param items			input
	 * @param programmingLanguage		target pref
	 * @return			filtered set.
	 * Creates a sub-list for only the StudySessions that can be scheduled at the current
	 *    level.
	 */
	private Vector filterItems(Vector items,int programmingLanguage) {
		Vector retval=new Vector(4,2);
		int limit=items.size();
		for(int ix=0;ix<limit;ix++){
			if(((StudySession)items.elementAt(ix)).isLevelEnabled(programmingLanguage)){
				retval.addElement(items.elementAt(ix));
			}
			//else filtered out								
		}
		return retval;
	}
	public Vector<StudySession> getItems(){
		return items;
	}
	/**@return  item history and each student record.*/
	public Vector getState() {
		Vector retval=new Vector(4,2);
		retval.addElement(history);
		for(int ix=0;ix<itemCount;ix++){
			StudySession item=(StudySession)items.elementAt(ix);
			retval.addElement(item.getHistory());
		}
		return retval;
	}
	public void selectTopic(String label){ 
		int ix=0, limit=items.size();
		for(;ix<limit;ix++){
			if(((StudySession)items.get(ix)).getName().equals(label)){
				break;
			}
		}
		if(ix>=limit){
			System.out.println(StringDecoder.decode("")+label);
			System.out.println(StringDecoder.decode(""));
			ix=0;
		}
		cursor=ix;
	}
	/**
	 * Splits the topic plan into one StudySession per learning objective.
	 * @param input	lines of the topic plan
	 * @return topics whose name is among the choices and that have matching questions
	 */
	private Vector<StudySession> parseTopics(Vector input, Vector allChoices,Vector choices,		                TutorSettings progressLog) {
		Vector retval=new Vector(5,2);
		int ix=0, limit=input.size();
		for(;ix<limit;ix++){
			if(((String)input.elementAt(ix)).toLowerCase().startsWith(LessonPlan.TREATMENT_MARKER)){
				break;
			}
		}
		if(ix>=limit){
			System.out.println(StringDecoder.decode(""));
			return retval;
		}
		ix++;
		Vector lines=new Vector(4,1);
		for(int ix2=ix;ix2<limit;ix2++){
			if(((String)input.elementAt(ix)).toLowerCase().startsWith(LEARNING_OBJECTIVE_MARKER)){
				break;
			}
			lines.addElement(input.elementAt(ix++));
		}
		treatmentGroup=new SlotTable(lines);
		responseLog.parseArguments(treatmentGroup.getSecondary());
		if(ix>=limit){
			System.out.println(StringDecoder.decode(""));
			return retval;
		}
		while(true){
			Vector contents=new Vector(5,2);
			contents.addElement(input.elementAt(ix++));
			String topicName="";
			for(int ix2=ix;ix2<limit;ix2++){
				if(((String)input.elementAt(ix)).toLowerCase().startsWith(LessonPlan.PROFICIENCY_MARKER)){
					break;
				}
				topicName+=(String)input.elementAt(ix);//no space
				contents.addElement(input.elementAt(ix++));	
			}
			for(;ix<limit;){
				if(((String)input.elementAt(ix)).toLowerCase().startsWith(LEARNING_OBJECTIVE_MARKER)){
					break;
				}
				contents.addElement(input.elementAt(ix++));
			}//wait for next learning obj or return
			if(allChoices.contains(topicName)){
				Vector questions=filterByName(choices,topicName);
				if(questions.size()>0){
					Concept vertex=knowledgeModel.getStore().findConcept(topicName);
					StudySession item2=new StudySession(topicName,
						vertex,contents,questions, sourceItems,progressLog,treatmentGroup);
					retval.addElement(item2);
				}else{
					System.out.println(StringDecoder.decode(
							"")+topicName+StringDecoder.decode(""));
				}
			}
			if(ix>=limit){
				break;
			}
		}
		return retval;
	}

	private Vector filterByName(Vector allChoices, String topicName) {
		Vector records=new Vector(5,2);
		int limit=allChoices.size();
		for(int ix=0;ix<limit;ix++){
			if(ItemRecord.matchesIgnoreCase(((ItemRecord)allChoices.elementAt(ix)).getText(),topicName)){
				records.addElement(allChoices.elementAt(ix));
			}
		}
		return records;
	}

	
	@Override
	public String describe() {
		int pendingCount=0;
		int problemCount=0;
		int limit=items.size();
		for(int ix=0;ix<limit;ix++){
			if(!((StudySession)items.elementAt(ix)).tryAdvance()){
				pendingCount++;
				problemCount+=((StudySession)items.elementAt(ix)).remainingCount();
			}
		}
		return StringDecoder.decode("")+pendingCount+StringDecoder.decode("")+
			StringDecoder.decode("")+StringDecoder.decode("")+problemCount+StringDecoder.decode("");
	}
	/**
	 * @param input lines of the topic plan
	 * @return one LessonPlan per learning objective
	 */
	public static Vector parseTopicGroups(Vector input) {
		Vector retval=new Vector(12,1);
		int ix=0, limit=input.size();
		for(;ix<limit;ix++){
			if(((String)input.elementAt(ix)).toLowerCase().startsWith(LessonPlan.TREATMENT_MARKER)){
				break;
			}
		}
		if(ix>=limit){
			System.out.println(StringDecoder.decode(""));
			return retval;
		}

		ix++;
		for(;ix<limit;ix++){
			if(((String)input.elementAt(ix)).toLowerCase().startsWith(LEARNING_OBJECTIVE_MARKER)){
				break;
			}
		}
		if(ix>=limit){
			System.out.println(StringDecoder.decode(""));
			return retval;
		}
		
		while(true){

			ix++;
			Vector contents=new Vector(10,2);
			for(int ix2=ix;ix2<limit;ix2++){
				if(((String)input.elementAt(ix)).toLowerCase().startsWith(LEARNING_OBJECTIVE_MARKER)){
					break;
				}
				contents.addElement(input.elementAt(ix++));
			}
			LessonPlan plan=new LessonPlan(contents);
			retval.addElement(plan);
			if(ix>=limit){
				break;
			}
		}
		return retval;
	}
}
