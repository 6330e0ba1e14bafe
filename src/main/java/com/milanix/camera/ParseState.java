package com.milanix.camera;

/**
 * Holds a result code, a message and a kind byte; the code starts at zero.
 */
public class ParseState {
    public Integer code;
    public String message;
    public byte kind;
    public ParseState() {
        code = new Integer(0);
        message = new String();
    }
}
