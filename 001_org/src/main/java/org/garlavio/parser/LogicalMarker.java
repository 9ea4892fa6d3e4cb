package org.garlavio.parser;

import org.demo.StringDecoder;
import org.garlavio.text.TextUtil;

/** A logical literal token, true or false; it is flagged when written with capitals. */
public class LogicalMarker extends LiteralBase {

    public LogicalMarker(String text) {
        super(text);
        if (!TextUtil.hasNoUpperCase(this.text)) {
            accepted = false;
            result = StringDecoder.decode("") + this.text + StringDecoder.decode("");
        }
    }
}
