package org.garlavio.grid;

import org.demo.StringDecoder;
import java.awt.Dimension;
import java.util.Vector;

import org.garlavio.model2.Header;
import org.garlavio.model2.Text;
import org.garlavio.model2.Template;
import org.garlavio.cache.AbstractSession;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.navigation.NodeTree;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.c.a.session.Variable;
import org.garlavio.c.a.values.Operator;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.element.HelpBlock;

public class TokenReader extends AbstractSession {

    private String source;
    protected Vector cells; // Vector<Cell>
    private int position;

    public static final char endMarker = '\u0004';
    public static final int statusInvalid = -2;
    public static final int statusEmpty = -1;
    
    
    public static final String keywords[] = {
        "",
        ""
    };

    public static final String emptyLabel = "";
    public static final String defaultText = "";
    public static final String suffixText = "";

    @Override
    public String getText() {
        return source;
    }

    public String getSource() {
        return source;
    }
    
    @Override
    public String getDisplayName() {
        return StringDecoder.decode("");
    }

    @Override
    public String[] getValues() {
        return keywords;
    }

    public static void main(String[] argv) {
        printSize();
    }
    
    private static void printSize() {
        String outlineText = StringDecoder.decode("");
        TokenReader ts = new TokenReader("", outlineText);
        Dimension dim = ts.measureGrid();
        String sizeText = StringDecoder.decode("")
                + (int) dim.getHeight() + StringDecoder.decode("")
                + (int) dim.getWidth() + StringDecoder.decode("")
                + outlineText;
        System.out.println(sizeText);
    }

    public TokenReader(String source, String text) {
        this.source = source;
        parseText(text);
    }

    public void parseText(String text) {
        cells = new Vector();
        if (text == null || text.equals("")) {
            position = 0;
            return;
        }
        
        char current;
        int length = text.length();
        int position = 0;

        while (position < length) {
            boolean escape = false;
            current = text.charAt(position);
            if ((current == 92) && (position + 1 < length)) {
                switch (text.charAt(position + 1)) {
                case 34:
                    current = 34;
                    escape = true;
                    break;
                case 92:
                    current = 92;
                    escape = true;
                    break;
                case 98:
                    current = 8;
                    escape = true;
                    break;
                case 102:
                    current = 12;
                    escape = true;
                    break;
                case 110:
                    current = '\n';
                    escape = true;
                    break;
                case 114:
                    current = '\r';
                    escape = true;
                    break;
                case 116:
                    current = '\t';
                    escape = true;
                    break;
                default:
                    escape = false;
                }
                if (escape) {
                    position++;
                }
            }
            cells.add(new Cell(current));
            position++;
        }

        this.position = indexOfUnread();
    }

    private int indexOfUnread() {
        int j = length();
        for (int i = 0; i < j; i += 1) {
            Cell cell = (Cell) cells.get(i);
            if (cell.isConsumed() == false) return i;
        }
        return -1;
    }

    public int length() {
        return cells.size();
    }

    public Cell cellAt(int index) {
        if (index < cells.size()) {
            return (Cell) cells.get(index);
        }
        return new Cell(endMarker);
    }

    @Override
    public Template createEntry(String s, String text, HelpBlock helpBlock) {
        Template outline = null;
        String handler = "";
        System.out.println(StringDecoder.decode(""));
        outline = new Template(s, text);
        Vector headers = new Vector(2, 1);
        s = s.trim();
        if (!s.startsWith(handler)) {
            outline.setExtra("");
        } else {
            outline = DialogFactory.getDefaultDialog().newPair(s, text, helpBlock);
        }
        return outline;
    }

    private ScanResult readCharToken(int start) {
        int length = length();
        if (position >= length) {
            return new ScanResult(null, start, statusEmpty);
        }

        Cell cell = cellAt(position);
        cell.markConsumed();
        position++;
        String text = "" + cell.getValue();
        ScanResult token = new ScanResult(text, start);
        return token;
    }

    private ScanResult readWordToken(int start, boolean consume) {
        int length;
        int saved = position;

        skipWhitespace(consume);
        length = length();
        if (position >= length) {
            return new ScanResult(null, start, statusEmpty);
        }

        Cell cell;
        String text = suffixText;
        while (position < length) {
            cell = cellAt(position);
            char ch = cell.getValue();
            if (Character.isWhitespace(ch)) {
                break;
            }
            text = text + ch;
            if (consume) {
                cell.markConsumed();
            }
            position++;
        }

        if (!consume) {
            position = saved;
        }

        if (text.trim().equals(defaultText)) {
            return new ScanResult(null, start, statusInvalid);
        }

        ScanResult token = new ScanResult(text, start);
        return token;
    }

    private ScanResult readDigitsToken(int start) {
        int length;
        
        length = length();
        if (position >= length) {
            return new ScanResult(null, start, statusEmpty);
        }

        Cell cell;
        String text = suffixText;
        while (position < length) {
            cell = cellAt(position);
            char ch = cell.getValue();
            if (!Character.isDigit(ch)) {
                break;
            }
            text = text + ch;
            cell.markConsumed();
            position++;
        }

        if (text.trim().equals(defaultText)) {
            return new ScanResult(null, start, statusInvalid);
        }

        ScanResult token = new ScanResult(text, start);
        return token;
    }
    
    // Tokenize number text until not-numeric
    private ScanResult readIntToken(int start) {
        skipWhitespace(true);
        ScanResult token = readDigitsToken(start);
        return token;
    }

    // Tokenize digits with an optional fractional part
    private ScanResult readDecimalToken(int start) {
        skipWhitespace(true);
        ScanResult whole = readDigitsToken(start);
        if (statusEmpty == whole.getStatus()) {
            return whole;
        }
        if (statusInvalid == whole.getStatus()) {
            Cell cell = cellAt(position);
            if (cell.getValue() != '.') {
                return whole;
            }
            whole.setText(defaultText);
        }

        Cell cell;
        int length = length();
        if (position < length) {
            cell = cellAt(position);
            if (cell.getValue() != '.') {
                return whole;
            }
            cell.markConsumed();
            position++;
        }

        ScanResult fraction = readDigitsToken(start);

        switch (fraction.getStatus()) {
        case statusInvalid:
        case statusEmpty:
            return whole;
        }

        String result = whole.getText() + defaultText + fraction.getText();
        return new ScanResult(result, start);
    }

    public ScanResult peekToken() {
        return readWordToken(7, false);
    }

    // Consume leading signs and whitespace; true when the number of minus signs is odd
    private boolean isNegative() {
        
        skipWhitespace(true);
        char ch;
        Cell cell;
        int length = length();
        int count = 0;
        while (position < length) {
            cell = cellAt(position);
            ch = cell.getValue();
            if ((ch != '-') && (ch != '+') && (!Character.isWhitespace(ch))) {
                break;
            }
            if (ch == '-') {
                count++;
            }
            cell.markConsumed();
            position += 1;
        }

        if (count % 2 == 1) {
            return true;
        }
        return false;
    }

    // Tokenize positive or negative integer
    private ScanResult readSignedDigits(int start) {
        boolean isNegative = isNegative();
        ScanResult result = readDigitsToken(start);
        switch (result.getStatus()) {
        case statusEmpty:
        case statusInvalid:
            return result;
        }

        if (isNegative) {
            result.prependText("");
        }
        return result;
    }

    // Tokenize positive or negative floating point number or integer
    private ScanResult readSignedToken(int start) {
        boolean isNegative = isNegative();
        ScanResult result = readDecimalToken(start);
        switch (result.getStatus()) {
        case statusEmpty:
        case statusInvalid:
            return result;
        }

        if (isNegative) {
            result.prependText("");
        }
        return result;
    }

    public Value readByName(String type) {
        int numeric = DialogFactory.getDefaultDialog().classify(type);
        return readByType(numeric);
    }

    public Value readByType(int numeric) {
        ScanResult scan = null;
        switch (numeric) {

        // Unsigned integers
        case 1:
        case 11:
        case 12:
        case 13:
            scan = readIntToken(numeric);
            break;

        // Single character
        case 5:
            scan = readCharToken(numeric);
            break;

        // Whole word
        case 7:
            scan = readWordToken(numeric, true);
            break;
            
        // Signed integers
        case 15:
        case 16:
        case 17:
            scan = readSignedDigits(numeric);
            break;

        // Signed floating point
        case 21:
        case 22:
        case 23:
            scan = readSignedToken(numeric);
            break;
            
        default:
            scan = readWordToken(numeric, true);
        }
        return scan.toValue();
    }

    public Value readLine() {
        int length = length();

        int i = position;

        if (position >= length) {
            return new StringValueType("");
        }

        Cell cell = null;
        char ch;
        String text = suffixText;
        while (i < length) {
            cell = cellAt(position);
            ch = cell.getValue();
            text = text + ch;
            cell.markConsumed();
            position++;
            if (ch == '\n') {
                break;
            }
            i++;
        }

        if (!text.endsWith(StringDecoder.decode(""))) {
            return new StringValueType("");
        }

        return Operator.create(text);
    }

    // Advances past whitespace; marks the cells consumed only when gather is set
    private void skipWhitespace(boolean gather) {
        
        int length = length();
        while (position < length) {
        	Cell cell = cellAt(position);
            char ch = cell.getValue();
            
            if (!Character.isWhitespace(ch)) {
                return;
            }
            if (gather) {
                cell.markConsumed();
            }
            position++;
        }
    }

    @Override
    public String toString() {
        String text = suffixText;
        int j = length();
        for (int i = 0; i < j; i++) {
            Cell cell = cellAt(i);
            text = text + cell.getValue();
        }
        return text;
    }

    public SourceLocation inputVariable(Variable variable, NodeTree state, int line, boolean silent) {
        Vector messages = state.currentLevel();
        Value value = readByType(variable.getIndex());
        String name = variable.getName();
        String typeName = variable.getTypeName();
        if (value instanceof StringValueType) {
            state.getOptions().addElement(new Header(getDisplayName(), source, value.getText(), line));
            if (value.getText().equals("")) {
                String message = StringDecoder.decode("")
                        + name + StringDecoder.decode("")
                        + line + StringDecoder.decode("");
                messages.addElement(new Text(this, 60, message, line));
                return new SourceLocation(-4, line);
            }
            String message;
            if (value.getText().equals("")) {
                message = StringDecoder.decode("") + typeName
                        + StringDecoder.decode("") + name
                        + StringDecoder.decode("")
                        + name
                        + StringDecoder.decode("")
                        + StringDecoder.decode("") + peekToken().getText()
                        + StringDecoder.decode("") + name
                        + StringDecoder.decode("")
                        + StringDecoder.decode("");
            } else {
                message = StringDecoder.decode("");
            }
            messages.addElement(new Text(this, 99, message, line));
            return new SourceLocation(-5, line);
        }
        variable.setValue(value);
        String message = StringDecoder.decode("") + typeName
                + StringDecoder.decode("") + name
                + StringDecoder.decode("") + name
                + StringDecoder.decode("") + value.getText()
                + StringDecoder.decode("") + typeName
                + StringDecoder.decode("")
                + line + StringDecoder.decode("");
        messages.addElement(new Text(this, 60, message, line));
        return new SourceLocation(5);
    }
    
    public Dimension measureGrid() {
        int width = 0;
        int height = 0;
        int currentWidth = 0;
        
        int j = cells.size();
        for (int i = 0; i < j; i += 1) {
            currentWidth++;
            Cell cell = (Cell)cells.get(i);
            if (cell.getValue() == '\n') {
                if (currentWidth > width) {
                    width = currentWidth;
                }
                currentWidth = 0;
                height++;
            }
        }
        if (currentWidth > 0) {
            height++;
            if (currentWidth > width) {
                width = currentWidth;
            }
        }
        return new Dimension(width, height);
    }
}
