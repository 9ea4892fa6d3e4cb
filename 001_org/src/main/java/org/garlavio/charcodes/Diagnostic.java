package org.garlavio.charcodes;

/**
 * A diagnostic made of a severity code and a message.
 * <p>This class also holds the message texts used by the literal types.
 * 
 */

public class Diagnostic {
	/** Diagnostic code for a fatal error.
	 * */
	public static final int FATAL_CODE = -2;
	/** Diagnostic code for an error.
	 * */
	public static final int ERROR_CODE = -1;
	private static final int OK_CODE = 0;
	/** Diagnostic code for a note.
	 * */
	public static final int NOTE_CODE = 1;
	/** Diagnostic code for a warning.
	 * */
	public static final int WARNING_CODE = 2;
	
	private int code;
	private String message;
	
	/** Creates a diagnostic object with the supplied code and error message.
	 * */
	public Diagnostic(int diagnosticCode, String errorMessage) {
		code = diagnosticCode;
		message = errorMessage;
	}
	
	/** Creates a diagnostic object with the supplied diagnostic code and an empty message.
	 * */
	public Diagnostic(int diagnosticCode) {
		this(diagnosticCode, "");
	}
	
	/** Creates a fatal error diagnostic.
	 * */
	public static Diagnostic fatal(String errorMessage) {
		return new Diagnostic(FATAL_CODE, errorMessage);
	}
	
	/** Creates an error diagnostic
	 * */
	public static Diagnostic error(String errorMessage) {
		return new Diagnostic(ERROR_CODE, errorMessage);
	}
	
	/** Creates a note diagnostic
	 * */
	public static Diagnostic note(String noteMessage) {
		return new Diagnostic(NOTE_CODE, noteMessage);
	}
	
	/** Creates a warning diagnostic
	 * */
	public static Diagnostic warning() {
		return new Diagnostic(WARNING_CODE);
	}
	
	/** Creates a warning diagnostic with a supplied warning message
	 * */
	public static Diagnostic warningWithText(String warningMessage) {
		return new Diagnostic(WARNING_CODE, warningMessage);
	}
	
	public static final String UNSIGNED_UNSUPPORTED = "The language does not support unsigned data type";

	public static final String INTEGRAL_AS_CHAR = "The integral value of the real number is treated as the ASCII code of a character";
	
	public static final String CHAR_AS_INT = "ASCII code of the character is treated as the integer";
	public static final String REAL_TO_INT_LOSS = "Syntax Error: Converting a real value to an integer results in loss of any fractional value";
	public static final String INT_TO_REAL = "The integer value is coerced to the equivalent real value";
	public static final String NEGATIVE_UNSIGNED = "Semantic Error: Assigning a negative value to unsigned data type results in a garbage value";
	public static final String SIGNED_OUT_OF_RANGE = "Semantic Error: Assigning a value out of the range of signed data type";
	public static final String INT_AS_CHAR = "The integer value is treated as ASCII code of a character";
	public static final String REAL_NOT_CHAR = "Real value cannot be treated as a character";
	public static final String NUMBER_CHAR_INCOMPATIBLE = "Number is incompatible with character";
	public static final String NEGATIVE_CHAR = "Any negative value will result in an undetermined character";
	
	public static final String BOOLEAN_INCOMPATIBLE = "Syntax Error: Boolean value is not compatible with any other type";
	public static final String TRUE_ONE = "Boolean value true is treated as 1, false is treated as 0";
	public static final String ZERO_FALSE = "0 is treated as false; all other values are treated as true";
	
	/** Returns true if the object represents no fatal or normal errors
	 * */
	public boolean isSuccess() {
		if (code >= OK_CODE) {
			// notes and warnings do not count as errors
			return true;
		} else {
			return false;
		}
	}
	
	/** Do nothing */
	public static void main(String[] args) {
	}
}
