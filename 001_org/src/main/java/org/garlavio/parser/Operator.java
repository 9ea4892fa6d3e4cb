package org.garlavio.parser;

/** A result for text that could not be read as a token; it carries the message. */
public class Operator extends AnalysisResult {

    public Operator(String identifier, int code, String message) {
        super(identifier, code, message);
    }
}
