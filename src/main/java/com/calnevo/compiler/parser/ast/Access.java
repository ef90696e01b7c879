/*
 * Looks up a namespace through Stream, then a class or a module inside it, and resolves field and
 * function names in that container to integer IDs. The constructor only stores the tokens. init()
 * must run before any lookup, because namespaceStream and stream start out null. Each setter
 * resolves again at once. getField and getFunction turn a missing ID into a ParseException, while
 * the ...ID variants return -1 unchanged.
 */
package com.calnevo.compiler.parser.ast;

import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.stream.ContainerStream;
import com.calnevo.compiler.parser.stream.NamespaceStream;
import com.calnevo.compiler.parser.stream.Stream;
import com.calnevo.core.exceptions.ParseException;

// Resolves a namespace::container reference and the fields and functions inside it
public class Access {
    private Token namespace;
    private Token container;
    /**
     * Decides whether setContainer searches the namespace's classes or its modules.
     */
    public boolean parsingClass;
    NamespaceStream namespaceStream;
    ContainerStream stream;
    public Access(Token namespace, Token container, boolean parsingClass) {
        this.namespace = namespace;
        this.container = container;
        this.parsingClass = parsingClass;
    }
    /**
     * Order matters: setContainer reads namespaceStream, so the namespace must be resolved first
     * or the container lookup has no stream to search.
     */
    public void init() throws ParseException{
        setNamespace(namespace);
        setContainer(container);
    }
    public Token getNamespace() throws ParseException {
        return namespace;
    }
    public void setNamespace(Token namespace) throws ParseException {
        this.namespace = namespace;
        namespaceStream = Stream.getNamespace(this.namespace);
    }
    public Token getContainer() throws ParseException {
        return container;
    }
    public void setContainer(Token container) throws ParseException {
        this.container = container;
        if(parsingClass){
            stream = this.namespaceStream.getClass(this.container);
            // For namespace a and container B, the message reads "class a::B not exists".
            if(stream == null)throw new ParseException(this.container, "class " + namespace.getText() + "::" + container.getText() + " not exists");
        }else{
            stream = this.namespaceStream.getModule(this.container);
            if(stream == null)throw new ParseException(this.container, "module " + namespace.getText() + "::" + container.getText() + " not exists");
        }
    }
    public int getField(Token token) throws ParseException {
        int fieldID =  stream.getField(token);
        if(fieldID == -1)throw new ParseException(token, "field " + namespace.getText() + "::" + container.getText() + "." + token.getText() + " not exists");
        return fieldID;
    }
    /**
     * Returns -1 for an unknown field instead of throwing, so callers can test whether a field
     * exists.
     */
    public int getFieldID(Token token) throws ParseException {
        return stream.getField(token);
    }
    public int getFunction(Token token) throws ParseException {
        int functionID =  stream.getFunction(token);
        if(functionID == -1)throw new ParseException(token, "function " + namespace.getText() + "::" + container.getText() + "." + token.getText() + " not exists");
        return functionID;
    }
    public int getFunctionID(Token token) throws ParseException {
        return stream.getFunction(token);
    }
    public String getString() throws ParseException {
        return namespace.getText() + "::" + container.getText();
    }
    public int getNID(){
        return this.namespaceStream.ID;
    }
    public int getCID(){
        return this.stream.getID();
    }
}
