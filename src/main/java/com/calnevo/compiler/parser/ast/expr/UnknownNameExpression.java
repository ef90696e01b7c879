/*
 * Resolves a bare name or a two-part name a.b once parsing is done. It tries, in a fixed order,
 * the Locals table, members of the class being parsed, the module table in Stream, and fields of
 * the Access. generate and debug resolve on every call and delegate to the result. Other nodes
 * call getExpression to see which concrete kind a name became. A name that matches nothing raises
 * "Cannot find symbol" at name1.
 */
package com.calnevo.compiler.parser.ast.expr;

import com.calnevo.compiler.parser.Locals;
import com.calnevo.compiler.parser.Token;
import com.calnevo.compiler.parser.ast.Access;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Visitor;
import com.calnevo.compiler.parser.stream.Stream;
import com.calnevo.core.exceptions.ParseException;

public class UnknownNameExpression implements Expression {
    public final Access access;
    public final Token name1;
    /**
     * Holds the member part of a two-part name; it is null for single names.
     */
    public final Token name2;
    /**
     * When true, a single name skips the local and class-member checks and is looked up through
     * the access directly.
     */
    public final boolean withNamespace;

    public UnknownNameExpression(Access access, Token name1, Token name2) {
        this.access = access;
        this.name1 = name1;
        this.name2 = name2;
        this.withNamespace = false;
    }

    public UnknownNameExpression(Access access, Token name1, boolean namespaced) {
        this.access = access;
        this.name1 = name1;
        name2 = null;
        this.withNamespace = namespaced;
    }

    @Override
    public void debug() throws ParseException {
        getExpression().debug();
    }

    @Override
    public void generate() throws ParseException {
        getExpression().generate();
    }

    public Expression getExpression() throws ParseException {
        return expression();
    }

    public Expression expression() throws ParseException {
        if (name2 == null) {
            if (!withNamespace) {
                // Locals are checked first, so a local shadows a class field or function with the
                // same name.
                int id = Locals.get(name1.getText()); // check locals
                if (id != -1) {
                    return new LocalExpression(id);
                } else {
                    // Inside a class, a bare member becomes a by-id node. Outside a class, or when
                    // no member matches, control reaches the access-level lookups below.
                    if (access.parsingClass) { // check only if class
                        access.init();
                        id = access.getFieldID(name1);
                        if (id != -1) {
                            return new IDFieldExpression(id);
                        } else {
                            id = access.getFunctionID(name1);
                            if (id != -1) {
                                return new IDFunctionExpression(id);
                            }
                        }
                    }
                }
            }
            // Reached for names flagged with withNamespace, or when the checks above found
            // nothing. The same field-before-function order gives access-qualified FieldExpression
            // or FunctionExpression nodes.
            access.init();
            int id = access.getFieldID(name1);
            if (id != -1) {
                return new FieldExpression(access, name1, id);
            } else {
                id = access.getFunctionID(name1);
                if (id != -1) {
                    return new FunctionExpression(access, name1, id);
                }
            }
        } else {
            // For a.b where a is a local, b is a member read from the local's value.
            int id = Locals.get(name1.getText()); // check locals
            if (id != -1) { // case 1
                return new FieldAccessExpression(new LocalExpression(id), name2);
            }
            access.init();
            // Next, a can be a field or function of the class being parsed, with b read from it.
            if (access.parsingClass) {
                id = access.getFieldID(name1);
                if (id != -1) {
                    return new FieldAccessExpression(new IDFieldExpression(id), name2);
                } else {
                    id = access.getFunctionID(name1);
                    if (id != -1) {
                        return new FieldAccessExpression(new IDFunctionExpression(id), name2);
                    }
                }
            }
            // When a names a module, the shared access is changed: parsingClass is cleared and the
            // container is set to a. That change stays on the Access object after this call. A
            // member b that the module lacks raises a module-specific error here instead of the
            // generic one.
            if (Stream.hasModule(access.getNamespace(), name1)) { // case 2
                access.parsingClass = false;
                access.setContainer(name1);
                id = access.getFieldID(name2);
                if (id != -1) {
                    return new FieldExpression(access, name2, id);
                } else {
                    id = access.getFunctionID(name2);
                    if (id != -1) {
                        return new FunctionExpression(access, name2, id);
                    } else {
                        throw new ParseException(name2, "module " + access.getString() + " has't field or function " + name2.getText());
                    }
                }
            }
            // Last, a can be a field of the access itself, with b read from its value.
            id = access.getFieldID(name1);
            if (id != -1) {// case 3
                return new FieldAccessExpression(new FieldExpression(access, name1, id), name2);
            }
        }
        // Reached by a single name found nowhere, or by a two-part name whose first part matched
        // none of the cases.
        throw new ParseException(name1, "Cannot find symbol: '" + name1.getText() + "'");
    }

    @Override
    public void accept(Visitor visitor) throws ParseException {

    }
}
