/*
 * Turns a token list into a statement tree by recursive descent over a single cursor, pos, that
 * only moves forward through match, consume and semicolon. The entry point accepts either a
 * calculate form, which is a colon followed by one expression, or a namespace file: a name,
 * optional using clauses, then any number of modules and classes ending at EOF. Module and class
 * members hold fields and functions whose bodies go through semistatement and statement, and every
 * expression descends the precedence ladder from ternary down to primary, variable and value.
 * Parsing a namespace, module or class sets shared context (currentNamespace, currentName,
 * parsingClass, the using list) that later Access objects capture, so that context must be set
 * before the members that read it are parsed. Errors surface as ParseException, tagged on the way
 * out with the function, container and namespace names.
 */
package com.calnevo.compiler.parser;

import com.calnevo.compiler.parser.ast.Access;
import com.calnevo.compiler.parser.ast.CaseBlock;
import com.calnevo.compiler.parser.ast.Expression;
import com.calnevo.compiler.parser.ast.Statement;
import com.calnevo.compiler.parser.ast.constr.DoStatement;
import com.calnevo.compiler.parser.ast.constr.ExceptBlock;
import com.calnevo.compiler.parser.ast.constr.ForStatement;
import com.calnevo.compiler.parser.ast.constr.ForeachStatement;
import com.calnevo.compiler.parser.ast.constr.IfStatement;
import com.calnevo.compiler.parser.ast.constr.JumpStatement;
import com.calnevo.compiler.parser.ast.constr.MarkStatement;
import com.calnevo.compiler.parser.ast.constr.PrintStatement;
import com.calnevo.compiler.parser.ast.constr.PrintlnStatement;
import com.calnevo.compiler.parser.ast.constr.PutStatement;
import com.calnevo.compiler.parser.ast.constr.ResetStatement;
import com.calnevo.compiler.parser.ast.constr.ReturnStatement;
import com.calnevo.compiler.parser.ast.constr.SwitchStatement;
import com.calnevo.compiler.parser.ast.constr.ThrowStatement;
import com.calnevo.compiler.parser.ast.constr.TryExceptStatement;
import com.calnevo.compiler.parser.ast.constr.WhileStatement;
import com.calnevo.compiler.parser.ast.expr.ArrayAccessExpression;
import com.calnevo.compiler.parser.ast.expr.ArrayExpression;
import com.calnevo.compiler.parser.ast.expr.BinaryExpression;
import com.calnevo.compiler.parser.ast.expr.BlockExpression;
import com.calnevo.compiler.parser.ast.expr.BooleanExpression;
import com.calnevo.compiler.parser.ast.expr.FieldAccessExpression;
import com.calnevo.compiler.parser.ast.expr.FloatExpression;
import com.calnevo.compiler.parser.ast.expr.FunctionChainExpression;
import com.calnevo.compiler.parser.ast.expr.InputExpression;
import com.calnevo.compiler.parser.ast.expr.InputlnExpression;
import com.calnevo.compiler.parser.ast.expr.IntegerExpression;
import com.calnevo.compiler.parser.ast.expr.LibraryAccessExpression;
import com.calnevo.compiler.parser.ast.expr.MapExpression;
import com.calnevo.compiler.parser.ast.expr.NewClassExpression;
import com.calnevo.compiler.parser.ast.expr.ReferenceExpression;
import com.calnevo.compiler.parser.ast.expr.TernaryExpression;
import com.calnevo.compiler.parser.ast.expr.TextExpression;
import com.calnevo.compiler.parser.ast.expr.ThreadExpression;
import com.calnevo.compiler.parser.ast.expr.UnaryExpression;
import com.calnevo.compiler.parser.ast.expr.UnknownIDExpression;
import com.calnevo.compiler.parser.ast.expr.UnknownNameExpression;
import com.calnevo.compiler.parser.ast.stmt.Arguments;
import com.calnevo.compiler.parser.ast.stmt.AssignmentStatement;
import com.calnevo.compiler.parser.ast.stmt.BlockStatement;
import com.calnevo.compiler.parser.ast.stmt.ClassStatement;
import com.calnevo.compiler.parser.ast.stmt.ExprStatement;
import com.calnevo.compiler.parser.ast.stmt.FunctionStatement;
import com.calnevo.compiler.parser.ast.stmt.ModuleStatement;
import com.calnevo.compiler.parser.ast.stmt.NamespaceStatement;
import com.calnevo.compiler.parser.ast.stmt.UsingStatement;
import com.calnevo.compiler.parser.ast.stmt.VarStatement;
import com.calnevo.core.exceptions.ParseException;
import com.calnevo.core.libraries.Libraries;
import com.calnevo.core.libraries.Library;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Parser {
	/**
	 * Shared sentinel returned by get for any position at or past the end of the list, so
	 * lookahead beyond the input yields an EOF type instead of an index error; parse compares
	 * against it by identity.
	 */
	private static final Token EOF = new Token(TokenType.EOF, "", -1, -1);
	private final List<Token> tokens;
	/**
	 * Fixed at construction; get compares positions against it rather than asking the list each
	 * time.
	 */
	private final int size;
	/**
	 * Index of the next unread token; starts at 0 and is advanced only by match, consume and
	 * semicolon, never moved back.
	 */
	private int pos;
	/**
	 * True while a class body is parsed and false for a module; copied into every Access built
	 * from the current context.
	 */
	private boolean parsingClass;
	/**
	 * Reset by namespaceDefine before each class so classDefine can reject a second constructor in
	 * that same class.
	 */
	private boolean constructorDefined;
	/**
	 * Name token of the namespace being parsed; used as the namespace part of Access for
	 * unqualified names and for new Name(...).
	 */
	private Token currentNamespace;
	/**
	 * Name token of the enclosing module or class; set before its members are parsed so fields and
	 * names inside resolve against it.
	 */
	private Token currentName;

	/**
	 * Builds a fresh parser per call, so the cursor and context never carry over between token
	 * lists.
	 */
	public static Statement parse(List<Token> tokens) throws ParseException {
		Parser parser = new Parser(tokens);
		return parser.parse();
	}

	/**
	 * Library names from the using clauses of the current namespace; variable() treats a leading
	 * word as a library only when it appears here.
	 */
	private final ArrayList<String> definedLibraries = new ArrayList<>();
	/**
	 * Maps each assignment token to the operator applied with the old value; plain = maps to SET,
	 * and ^= maps to bitwise XOR.
	 */
	private static final HashMap<TokenType, Operator> ASSIGNMENTS = new HashMap<>();

	static {
		ASSIGNMENTS.put(TokenType.EQ, Operator.SET);
		ASSIGNMENTS.put(TokenType.PLUSEQ, Operator.ADD);
		ASSIGNMENTS.put(TokenType.MINUSEQ, Operator.SUBTRACT);
		ASSIGNMENTS.put(TokenType.SLASHEQ, Operator.DIVIDE);
		ASSIGNMENTS.put(TokenType.STAREQ, Operator.MULTIPLY);
		ASSIGNMENTS.put(TokenType.CARETEQ, Operator.B_XOR);
	}

	/**
	 * Keyword functions parsed as the keyword, an optionally parenthesised argument and a
	 * UnaryExpression carrying the mapped operator.
	 */
	private static final HashMap<TokenType, Operator> STD_FUNCTIONS = new HashMap<>();

	static {
		STD_FUNCTIONS.put(TokenType.TYPEOF, Operator.TYPEOF);
		STD_FUNCTIONS.put(TokenType.LOAD, Operator.LOAD);
	}

	private static final ArrayList<TokenType> CONSTANTS = new ArrayList<>();

	static {
		CONSTANTS.add(TokenType.NULL);
		CONSTANTS.add(TokenType.TRUE);
		CONSTANTS.add(TokenType.FALSE);
	}

	public Parser(List<Token> tokens) {
		this.tokens = tokens;
		this.size = tokens.size();
	}

	/**
	 * Only two top-level forms are accepted: CALCULATE followed by an expression, or NAMESPACE
	 * followed by the namespace body.
	 */
	private Statement parse() throws ParseException {
		if (match(TokenType.CALCULATE)) {
			return calculateDefine();
		} else if (match(TokenType.NAMESPACE)) {
			return namespaceDefine();
		} else if (get(0) == EOF) {
			throw new ParseException(new Token(EOF.getType(), "", 0, 0), "Reached end of file, but wait namespace defining");
		}
		throw new ParseException(get(0), "Not a statement: " + get(0).getName());
	}

	private Statement calculateDefine() throws ParseException {
		// The colon is mandatory; the rest is read as one expression and no end-of-input check
		// follows it.
		consume(TokenType.COLON);
		return new ExprStatement(expression());
	}

	private Statement namespaceDefine() throws ParseException {
		// The namespace name must be followed by a semicolon before anything else.
		Token token = consume(TokenType.WORD);
		semicolon();
		try {
			NamespaceStatement result = new NamespaceStatement(token);
			// Set before modules and classes are parsed, because varDefine, variable and primary
			// read it when building Access objects.
			currentNamespace = token;
			// The using list is cleared only when at least one using clause follows; each clause
			// is a library name and a semicolon, and a repeated or unregistered name stops
			// parsing.
			if (lookCurrent(TokenType.USING)) {
				definedLibraries.clear();
				while (match(TokenType.USING)) {
					Token word = consume(TokenType.WORD);
					if (definedLibraries.contains(word.getText())) {
						throw new ParseException(word, "Library \"" + word.getText() + "\" already defined.");
					}
					if (!Libraries.hasLibrary(word.getText())) {
						throw new ParseException(word, "Library \"" + word.getText() + "\" not exists.");
					}
					definedLibraries.add(word.getText());
					result.addUsing(new UsingStatement(word));
					semicolon();
				} //end while
			} // end if
			// Modules and classes may appear in any order and number; the flags are set before
			// each one so its members see the right container kind.
			while (true) {
				if (match(TokenType.MODULE)) {
					parsingClass = false;
					result.addModule(moduleDefine());

				} else if (match(TokenType.CLASS)) {
					parsingClass = true;
					constructorDefined = false;
					result.addModule(classDefine());
				} else {
					break;
				}
			} //end while
			// After the last module or class, only an EOF-typed token or the end of the list is
			// accepted; anything else is reported as not a statement.
			if (match(TokenType.EOF)) {
				return result;
			} else {
				throw new ParseException(current(), "Not a statement: " + get(0).getName());
			}
		} catch (ParseException e) {
			// Every error raised inside the namespace is tagged with its name before being
			// rethrown.
			e.setNamespace(token.getText());
			throw e;
		}
	}

	private ModuleStatement moduleDefine() throws ParseException {
		// The name token is read before consume so the catch can tag errors with it even when
		// consume itself fails.
		Token token = current();
		try {
			currentName = token;
			consume(TokenType.WORD);
			ModuleStatement module = new ModuleStatement(token);
			consume(TokenType.LBRACE);
			// Members are read until the closing brace: var fields need a trailing semicolon,
			// functions take none after their body, and any other token is an error.
			while (!match(TokenType.RBRACE)) {
				if (match(TokenType.VAR)) {
					module.addField(varDefine(VarStatement.GLOBAL));
					semicolon();
				} else if (match(TokenType.FUNCTION)) {
					module.addFunction(functionDefine());
				} else {
					throw new ParseException(current(), "Not a statement: " + current().getText());
				}
			}
			return module;
		} catch (ParseException e) {
			e.setContainer(token.getText());
			throw e;
		}
	}

	private Statement classDefine() throws ParseException {
		Token token = current();
		try {
			currentName = token;
			consume(TokenType.WORD);
			ClassStatement classStatement = new ClassStatement(token);
			consume(TokenType.LBRACE);
			while (!match(TokenType.RBRACE)) {
				if (match(TokenType.VAR)) {
					classStatement.addField(varDefine(VarStatement.FIELD));
					semicolon();
				} else if (match(TokenType.FUNCTION)) {
					classStatement.addFunction(functionDefine());
				} else if (match(TokenType.CONSTRUCTOR)) {
					// Only one constructor per class; get(-1) is the CONSTRUCTOR token just
					// matched, and it is passed on as the constructor's token.
					if (constructorDefined) {
						throw new ParseException(get(-1), "Constructor already defined.");
					}
					classStatement.setConstructor(constructorDefine(get(-1)));
					constructorDefined = true;
				} else {
					throw new ParseException(current(), "Not a statement: " + current().getText());
				}
			}
			return classStatement;
		} catch (ParseException e) {
			e.setContainer(token.getText());
			throw e;
		}
	}

	/**
	 * type is GLOBAL for module fields, FIELD for class fields and LOCAL for local variables; the
	 * initializer is optional and a missing one gives a null value.
	 */
	private Statement varDefine(int type) throws ParseException {
		Token token = consume(TokenType.WORD);
		// Captures the namespace, container and class flag in force at this point of parsing.
		Access access = new Access(currentNamespace, currentName, parsingClass);
		if (match(TokenType.EQ)) {
			Expression val = expression();
			return new VarStatement(access, token, type, val);
		} else {
			return new VarStatement(access, token, type, null);
		}
	}

	/**
	 * Same shape as a function but built with the constructor flag true; errors are tagged with
	 * the constructor token's text.
	 */
	private Statement constructorDefine(Token constructor) throws ParseException {
		try {
			Arguments arguments = arguments();
			Statement body = statementBody();
			return new FunctionStatement(constructor, arguments, body, true);
		} catch (ParseException e) {
			e.setFunction(constructor.getText());
			throw e;
		}
	}

	/**
	 * Reads the name, parameters and body in that order; any error inside is tagged with the
	 * function name.
	 */
	private Statement functionDefine() throws ParseException {
		Token token = consume(TokenType.WORD);
		try {
			Arguments arguments = arguments();
			Statement body = statementBody();
			return new FunctionStatement(token, arguments, body, false);
		} catch (ParseException e) {
			e.setFunction(token.getText());
			throw e;
		}
	}

	/**
	 * A FUNCTIONAL token introduces a single-expression body that must end with a semicolon and is
	 * wrapped as a return of that expression; otherwise the body is a block or one statement.
	 */
	private Statement statementBody() throws ParseException {
		if (match(TokenType.FUNCTIONAL)) {
			Expression expression = expression();
			semicolon();
			return new ReturnStatement(expression);
		} else {
			return statementOrBlock();
		}
	}

	private Arguments arguments() throws ParseException {
		boolean startsOptionalArgs = false;
		Arguments arguments = new Arguments();
		// A brace directly after the name means no parameter list; the brace is left unconsumed
		// for statementBody.
		if (lookCurrent(TokenType.LBRACE)) {
			return arguments;
		} else {
			consume(TokenType.LPAREN);
		}
		// Commas are optional separators, and each parameter name is also passed to Locals.add.
		while (!match(TokenType.RPAREN)) {
			Token argument = consume(TokenType.WORD);
			Locals.add(argument.getText());
			if (match(TokenType.EQ)) {
				startsOptionalArgs = true;
				arguments.addOptional(argument, expression());
			} else {
				// Once a parameter with a default is seen, every later one needs a default too:
				// for (a, b = 1, c) the c raises, reported at the token after c.
				if (startsOptionalArgs) {
					throw new ParseException(current(), "Required argument cannot be after optional");
				}
				arguments.addRequired(argument);
			}
			match(TokenType.COMMA);
		}
		return arguments;
	}

	private Statement block() throws ParseException {
		BlockStatement block = new BlockStatement();
		consume(TokenType.LBRACE);
		// Statements inside a block leave their semicolons behind, so each semicolon is read on
		// the next pass as an empty statement.
		while (!match(TokenType.RBRACE)) {
			block.add(semistatement());
		}
		return block;
	}


	private Statement statementOrBlock() throws ParseException {
		// Peeks without consuming so block() can consume the brace itself.
		if (lookMatch(0, TokenType.LBRACE)) {
			return block();
		} else {
			return semistatement();
		}
	}

	private Statement semistatement() throws ParseException {
		// A lone semicolon gives the shared empty statement; this is also how the semicolon after
		// a simple statement is absorbed, since statement() never consumes a trailing one.
		if (match(TokenType.SEMICOLON)) {
			return Statement.EMPTY_STATEMENT;
		} else if (match(TokenType.IF)) {
			return ifStatement();
		} else if (match(TokenType.FOR)) {
			return forStatement();
		} else if (match(TokenType.FOREACH)) {
			return foreachStatement();
		} else if (match(TokenType.WHILE)) {
			return whileStatement();
		} else if (match(TokenType.DO)) {
			return doStatement();
		} else if (match(TokenType.TRY)) {
			return tryStatement();
		} else if (lookCurrent(TokenType.LBRACE)) {
			return block();
		} else {
			return statement();
		}
	}

	private Statement statement() throws ParseException {
		// Simple statements, each returned without its trailing semicolon.
		if (match(TokenType.THROW)) {
			return new ThrowStatement(expression());
		} else if (match(TokenType.PRINT)) {
			// print, println and thread take an argument list whose opening parenthesis is
			// optional.
			ArrayList<Expression> arguments = functionArguments();
			return new PrintStatement(arguments);
		} else if (match(TokenType.PRINTLN)) {
			ArrayList<Expression> arguments = functionArguments();
			return new PrintlnStatement(arguments);
		} else if (match(TokenType.BREAK)) {
			return Statement.BREAK_STATEMENT;
		} else if (match(TokenType.CONTINUE)) {
			return Statement.CONTINUE_STATEMENT;
		} else if (match(TokenType.THREAD)) {
			return new ExprStatement(threadExpression());
		} else if (match(TokenType.RESET)) {
			return resetStatement();
		} else if (match(TokenType.VAR)) {
			return varDefine(VarStatement.LOCAL);
		} else if (match(TokenType.PLUSPLUS)) {
			Expression result = expression();
			return new ExprStatement(new UnaryExpression(Operator.PR_INC, result));
		} else if (match(TokenType.MINUSMINUS)) {
			Expression result = expression();
			return new ExprStatement(new UnaryExpression(Operator.PR_DEC, result));
		} else if (match(TokenType.CAGE)) {
			Token word = consume(TokenType.WORD);
			return new MarkStatement(word);
		} else if (match(TokenType.JUMP)) {
			match(TokenType.CAGE);
			Token word = consume(TokenType.WORD);
			return new JumpStatement(word);
		} else if (match(TokenType.RETURN)) {
			// A return directly followed by a semicolon carries no value.
			if (lookMatch(0, TokenType.SEMICOLON)) {
				return new ReturnStatement();
			} else {
				Expression result = expression();
				return new ReturnStatement(result);
			}
		} else if (match(TokenType.SWITCH)) {
			// The parentheses around the subject and the opening brace are optional; caseBlock
			// consumes everything through the closing brace.
			match(TokenType.LPAREN);
			Expression expression = expression();
			match(TokenType.RPAREN);
			match(TokenType.LBRACE);
			List<CaseBlock> caseBlock = caseBlock();
			return new SwitchStatement(expression, caseBlock);
		} else if (lookCurrent(TokenType.WORD) || lookCurrent(TokenType.THIS)) {
			Statement statement = null;
			// Parses the name with all its suffixes; only the outermost node decides what must
			// follow.
			Expression variable = variable();
			// A call or a postfix ++/-- as the outermost node stands alone as an expression
			// statement; anything else, such as a.b or x[i], must be followed by PUT or an
			// assignment operator.
			if (!(variable instanceof FunctionChainExpression
					|| variable instanceof UnaryExpression)) {
				// Read before matching so the same token drives both the PUT check and the
				// assignment lookup.
				TokenType current = current().getType();
				Operator op = ASSIGNMENTS.get(current);
				if (match(TokenType.PUT)) {
					// put
					List<Expression> elements = new ArrayList<>();

					// 0 initial, 1 comma found, 2 colon found
					int putType = 0;
					// Elements are read until a semicolon, which is left in place for the
					// enclosing semistatement loop.
					while (!look(TokenType.SEMICOLON)) {
						elements.add(expression());
						// The first separator fixes the form: a comma makes an array put, so 1, 2
						// after PUT collects [1, 2]; a colon makes a map put, so "a": 1, "b": 2
						// collects the flat list [a, 1, b, 2] with keys at even indexes.
						switch (putType) {
							case 0:
								if (match(TokenType.COMMA)) {
									putType = 1;
									continue;
								}
								if (match(TokenType.COLON)) {
									putType = 2;
									elements.add(expression());
									match(TokenType.COMMA);
									continue;
								}
								break;
							case 1:
								break;
							case 2:
								match(TokenType.COLON);
								elements.add(expression());
								match(TokenType.COMMA);
								continue;
						}
						match(TokenType.COMMA);
					}
					// A single element with neither comma nor colon is an array put.
					if (putType == 2) {
						return new PutStatement(PutStatement.MAP_PUT, variable, elements);
					}
					return new PutStatement(PutStatement.ARRAY_PUT, variable, elements);
				} else if (op != null) {
					// Consumes the operator token just looked up and keeps it in the node; for
					// example x += 2 gives ADD with the value 2.
					Token sign = consume(current);
					Expression value = expression();
					statement = new AssignmentStatement(op, variable, value, sign);
				} else {
					// Reports the enum name of the offending token type.
					throw new ParseException(current(),
							"found '" + current.name() + "', but wait assignment operator");
				}
			} else {
				statement = new ExprStatement(variable);
			}
			return statement;
		} else {
			throw new ParseException(current(),
					"Not a statement: " + current().getText());
		}
	}

	private Statement ifStatement() throws ParseException {
		Statement elseStatement = null;
		// Parentheses around the condition are optional; an else binds to the nearest if, since
		// the inner ifStatement checks for ELSE first.
		match(TokenType.LPAREN);
		Expression condition = expression();
		match(TokenType.RPAREN);
		Statement ifStatement = statementOrBlock();
		if (match(TokenType.ELSE)) {
			elseStatement = statementOrBlock();
		}
		return new IfStatement(condition, ifStatement, elseStatement);
	}

	/**
	 * Each except clause is one of: a bare block, a quoted text in parentheses, a library class
	 * "Lib.Class", or a namespace class "ns.Class". The library and namespace forms take a
	 * statement or a block.
	 */
	private Statement tryStatement() throws ParseException {
		ArrayList<ExceptBlock> excepts = new ArrayList<>();
		// The try body must be a braced block.
		Statement block = block();
		while (match(TokenType.EXCEPT)) {
			// A brace directly after except is a catch-all clause with no type.
			if (look(TokenType.LBRACE)) {
				Statement code = block();
				excepts.add(new ExceptBlock(code));
				continue;
			}
			match(TokenType.LPAREN);
			// A quoted type name must be followed by a braced block, not a single statement.
			if (look(TokenType.TEXT)) {
				String text = consume(TokenType.TEXT).getText();
				match(TokenType.RPAREN);
				Statement code = block();
				excepts.add(new ExceptBlock(text, code));
				continue;
			}
			if (!look(TokenType.WORD)) {
				throw new ParseException(current(), "Illegal expression '" + current().getText() + "'");
			}
			// The first word is checked against the registered libraries directly, without
			// requiring a using clause; a class id of -1 means the library has no such class.
			Library library = Libraries.getLibrary(current().getText());
			if (library != null) {
				match(TokenType.WORD);
				match(TokenType.DOT);
				Token token = consume(TokenType.WORD);
				int cid = library.getClass(token.getText());
				if (cid == -1) {
					throw new ParseException(token, "Cannot find class '" + token.getText() + "' in library " + library.getName());
				}
				match(TokenType.RPAREN);
				Statement code = statementOrBlock();
				excepts.add(new ExceptBlock(library.getName(), cid, code));
				continue;
			}
			// Otherwise the two words are taken as namespace and class name, with the class flag
			// set in Access.
			Token ns = consume(TokenType.WORD);
			match(TokenType.DOT);
			Token cnt = consume(TokenType.WORD);
			match(TokenType.RPAREN);
			Statement code = statementOrBlock();
			Access access = new Access(ns, cnt, true);
			excepts.add(new ExceptBlock(access, code));
		}
		return new TryExceptStatement(block, excepts);
	}

	private Statement forStatement() throws ParseException {
		// The opening parenthesis is optional. Each of the three sections holds zero or more
		// entries separated by optional commas; initialization and step use statement(), so var i
		// = 0 or i += 1 are allowed, conditions use expression(), and for (;;) yields three empty
		// parts.
		match(TokenType.LPAREN);
		// initialization
		BlockStatement initialization = new BlockStatement();
		if (!match(TokenType.SEMICOLON)) {
			while (true) {
				initialization.add(statement());
				if (match(TokenType.SEMICOLON)) {
					break;
				}
				match(TokenType.COMMA);
			}
		}
		// conditions
		BlockExpression conditions = new BlockExpression();
		if (!match(TokenType.SEMICOLON)) {
			while (true) {
				conditions.add(expression());
				if (match(TokenType.SEMICOLON)) {
					break;
				}
				match(TokenType.COMMA);
			}
		}
		// step
		BlockStatement step = new BlockStatement();
		// The step section ends at the closing parenthesis instead of a semicolon.
		if (!match(TokenType.RPAREN)) {
			while (true) {
				step.add(statement());
				if (match(TokenType.RPAREN)) {
					match(TokenType.RPAREN);
					break;
				}
				match(TokenType.COMMA);
			}
		}
		return new ForStatement(initialization, conditions, step, statementOrBlock());
	}

	private Statement foreachStatement() throws ParseException {
		// Unlike the other loops, every delimiter here is required: foreach (var name : expr)
		// body.
		consume(TokenType.LPAREN);
		consume(TokenType.VAR);
		Token var = consume(TokenType.WORD);
		consume(TokenType.COLON);
		Expression expression = expression();
		consume(TokenType.RPAREN);
		Statement block = statementOrBlock();
		// The loop variable is a local VarStatement built without an Access.
		return new ForeachStatement(new VarStatement(var, VarStatement.LOCAL), expression, block);
	}

	private Statement whileStatement() throws ParseException {
		match(TokenType.LPAREN);
		Expression condition = expression();
		match(TokenType.RPAREN);
		return new WhileStatement(condition, statementOrBlock());
	}

	/**
	 * The body comes first; the while keyword and the parentheses are optional, but the condition
	 * is required.
	 */
	private Statement doStatement() throws ParseException {
		Statement statementOrBlock = statementOrBlock();
		match(TokenType.WHILE);
		match(TokenType.LPAREN);
		Expression condition = expression();
		match(TokenType.RPAREN);
		return new DoStatement(condition, statementOrBlock);
	}

	private Expression threadExpression() throws ParseException {
		ArrayList<Expression> arguments = functionArguments();
		return new ThreadExpression(arguments);
	}

	private Statement resetStatement() throws ParseException {
		return new ResetStatement(variable());
	}

	private List<CaseBlock> caseBlock() throws ParseException {
		List<CaseBlock> caseBlocks = new ArrayList<>();
		// Reads case and default sections until the closing brace of the switch, which this loop
		// consumes.
		while (!match(TokenType.RBRACE)) {
			if (match(TokenType.CASE)) {
				BlockStatement blockStatement = new BlockStatement();
				Expression key = expression();
				match(TokenType.COLON);
				// A case body runs up to the next case, default or closing brace, and the colon
				// after the key is optional.
				while (!look(TokenType.RBRACE)) {
					if (look(TokenType.CASE) || look(TokenType.DEFAULT)) {
						break;
					}
					blockStatement.add(semistatement());
				}
				caseBlocks.add(new CaseBlock(key, blockStatement));
			} else if (match(TokenType.DEFAULT)) {
				BlockStatement blockStatement = new BlockStatement();
				match(TokenType.COLON);
				// A default body runs to the closing brace, so a case written after default is
				// parsed as a statement and raises.
				while (!look(TokenType.RBRACE)) {
					blockStatement.add(semistatement());
				}
				// A null key marks the default section.
				caseBlocks.add(new CaseBlock(null, blockStatement));
			} else {
				// Anything else before a case, or the end of input, is an error.
				consume(TokenType.CASE);
			}
		}
		return caseBlocks;
	}

	private Expression expression() throws ParseException {
		// Entry to the precedence ladder, lowest first: ternary, ||, &&, |, ^, &, equality,
		// relational, shift, additive, multiplicative, unary, primary.
		return ternary();
	}

	private Expression ternary() throws ParseException {
		Expression result = logicalOr();
		// Both branches recurse into expression(), so a ? b : c ? d : e groups as a ? b : (c ? d :
		// e); the colon is required.
		if (match(TokenType.QUESTION)) {
			Expression trueExpr = expression();
			consume(TokenType.COLON);
			Expression falseExpr = expression();
			return new TernaryExpression(result, trueExpr, falseExpr);
		}
		return result;
	}

	private Expression logicalOr() throws ParseException {
		Expression result = logicalAnd();
		// The binary levels loop to build left-associative trees: a || b || c becomes (a || b) ||
		// c.
		while (match(TokenType.BARBAR)) {
			result = new BinaryExpression(Operator.OR, result, logicalAnd());
		}
		return result;
	}

	private Expression logicalAnd() throws ParseException {
		Expression result = bitwiseOr();
		while (match(TokenType.AMPAMP)) {
			result = new BinaryExpression(Operator.AND, result, bitwiseOr());
		}
		return result;
	}

	private Expression bitwiseOr() throws ParseException {
		Expression result = bitwiseXor();
		while (match(TokenType.BAR)) {
			result = new BinaryExpression(Operator.B_OR, result, bitwiseXor());
		}
		return result;
	}

	private Expression bitwiseXor() throws ParseException {
		Expression result = bitwiseAnd();
		while (match(TokenType.CARET)) {
			result = new BinaryExpression(Operator.B_XOR, result, bitwiseAnd());
		}
		return result;
	}

	private Expression bitwiseAnd() throws ParseException {
		Expression result = equality();
		while (match(TokenType.AMP)) {
			result = new BinaryExpression(Operator.B_AND, result, equality());
		}
		return result;
	}

	private Expression equality() throws ParseException {
		Expression result = conditional();
		// Takes at most one == or != at this level; any further one is left to the callers above.
		if (match(TokenType.EQEQ)) {
			return new BinaryExpression(Operator.EQ, result, conditional());
		} else if (match(TokenType.EXCLEQ)) {
			return new BinaryExpression(Operator.NTEQ, result, conditional());
		}
		return result;
	}

	private Expression conditional() throws ParseException {
		Expression result = shift();
		while (true) {
			if (match(TokenType.LT)) {
				result = new BinaryExpression(Operator.LT, result, shift());
			} else if (match(TokenType.LTEQ)) {
				result = new BinaryExpression(Operator.LTEQ, result, shift());
			} else if (match(TokenType.GT)) {
				result = new BinaryExpression(Operator.GT, result, shift());
			} else if (match(TokenType.GTEQ)) {
				result = new BinaryExpression(Operator.GTEQ, result, shift());
			} else {
				return result;
			}
		}
	}

	private Expression shift() throws ParseException {
		Expression result = additive();
		while (true) {
			if (match(TokenType.LTLT)) {
				result = new BinaryExpression(Operator.LSHIFT, result, additive());
			} else if (match(TokenType.GTGT)) {
				result = new BinaryExpression(Operator.RSHIFT, result, additive());
			} else if (match(TokenType.GTGTGT)) {
				result = new BinaryExpression(Operator.URSHIFT, result, additive());
			} else {
				return result;
			}
		}
	}

	private Expression additive() throws ParseException {
		Expression result = multiplicative();
		while (true) {
			if (match(TokenType.PLUS)) {
				result = new BinaryExpression(Operator.ADD, result, multiplicative());
			} else if (match(TokenType.MINUS)) {
				result = new BinaryExpression(Operator.SUBTRACT, result, multiplicative());
			} else if (match(TokenType.AT)) {
				result = new BinaryExpression(Operator.AT, result, multiplicative());
			} else {
				return result;
			}
		}
	}

	private Expression multiplicative() throws ParseException {
		Expression result = unary();
		while (true) {
			if (match(TokenType.STAR)) {
				result = new BinaryExpression(Operator.MULTIPLY, result, unary());
			} else if (match(TokenType.SLASH)) {
				result = new BinaryExpression(Operator.DIVIDE, result, unary());
			} else if (match(TokenType.STARSTAR)) {
				result = new BinaryExpression(Operator.POWER, result, unary());
			} else if (match(TokenType.PERCENT)) {
				result = new BinaryExpression(Operator.REMAINDER, result, unary());
			} else {
				return result;
			}
		}
	}

	private Expression unary() throws ParseException {
		// Prefix operators apply to a single primary, which already includes its suffixes, so -a.b
		// negates a.b and -a * b is (-a) * b; the :: form keeps its token in a
		// ReferenceExpression.
		if (match(TokenType.COLONCOLON)) {
			return new ReferenceExpression(get(-1), primary());
		} else if (match(TokenType.PLUSPLUS)) {
			return new UnaryExpression(Operator.PR_INC, primary());
		} else if (match(TokenType.MINUSMINUS)) {
			return new UnaryExpression(Operator.PR_DEC, primary());
		} else if (match(TokenType.MINUS)) {
			return new UnaryExpression(Operator.NEG, primary());
		} else if (match(TokenType.EXCL)) {
			return new UnaryExpression(Operator.NOT, primary());
		} else if (match(TokenType.TILDE)) {
			return new UnaryExpression(Operator.COMP, primary());
		} else if (match(TokenType.PLUS)) {
			// Unary plus adds no node.
			return primary();
		}
		return primary();
	}

	private Expression primary() throws ParseException {
		// Parentheses group any expression; the closing one is optional.
		if (match(TokenType.LPAREN)) {
			Expression result = expression();
			match(TokenType.RPAREN);
			return result;
		}
		if (match(TokenType.INPUT)) {
			ArrayList<Expression> arguments = functionArguments();
			return new InputExpression(arguments);
		} else if (match(TokenType.INPUTLN)) {
			ArrayList<Expression> arguments = functionArguments();
			return new InputlnExpression(arguments);
		} else if (match(TokenType.THREAD)) {
			return threadExpression();
		} else if (STD_FUNCTIONS.containsKey(current().getType())) {
			TokenType currentType = current().getType();
			match(currentType);
			match(TokenType.LPAREN);
			Expression expr = expression();
			match(TokenType.RPAREN);
			return new UnaryExpression(STD_FUNCTIONS.get(currentType), expr);
		} else if (match(TokenType.NEW)) {
			// new Lib.Class(...) resolves against a registered library, new ns::Class(...) names a
			// class of another namespace, and new Class(...) one of the current namespace; each
			// result may take further suffixes.
			if (lookCurrent(TokenType.WORD)) {
				Token word = consume(TokenType.WORD);
				Library library = Libraries.getLibrary(word.getText());
				if (library != null) {
					String libName = library.getName();
					match(TokenType.DOT);
					String className = current().getText();
					match(TokenType.WORD);
					// A class id of -1 means the library has no class by that name.
					int cid = library.getClass(className);
					if (cid != -1) {
						ArrayList<Expression> arguments = new ArrayList<>();
						match(TokenType.LPAREN);
						while (!match(TokenType.RPAREN)) {
							arguments.add(expression());
							match(TokenType.COMMA);
						}
						return variableSuffix(new NewClassExpression(word.getText(), cid, arguments));
					} else {
						throw new ParseException(current(), "Library " + libName + "  has't class " + className);
					}
				} else if (match(TokenType.COLONCOLON)) {
					Token clazz = consume(TokenType.WORD);
					Access access = new Access(word, clazz, true);
					ArrayList<Expression> arguments = new ArrayList<>();
					match(TokenType.LPAREN);
					while (!match(TokenType.RPAREN)) {
						arguments.add(expression());
						match(TokenType.COMMA);
					}
					return variableSuffix(new NewClassExpression(access, arguments));
				} else if (lookCurrent(TokenType.LPAREN)) {
					Access access = new Access(currentNamespace, word, true);
					ArrayList<Expression> arguments = new ArrayList<>();
					match(TokenType.LPAREN);
					while (!match(TokenType.RPAREN)) {
						arguments.add(expression());
						match(TokenType.COMMA);
					}
					return variableSuffix(new NewClassExpression(access, arguments));
				} else {
					throw new ParseException(current(), "Cannot find symbol: " + word.getText());
				}
			} else if (lookCurrent(TokenType.LBRACE) && lookMatch(1, TokenType.RBRACE)) {
				match(TokenType.LBRACE);
				match(TokenType.RBRACE);
				return variableSuffix(new MapExpression());
			} else if (lookCurrent(TokenType.LBRACKET)) {
				ArrayList<Expression> arr = new ArrayList<>();
				// new [] gives an empty dimension list; otherwise each bracketed expression adds
				// one dimension, so new [3][4] collects [3, 4]. The true flag separates this from
				// a bracket literal built by array().
				if (lookMatch(1, TokenType.RBRACKET)) {
					match(TokenType.LBRACKET);
					match(TokenType.RBRACKET);
				} else {
					while (match(TokenType.LBRACKET)) {
						arr.add(expression());
						match(TokenType.RBRACKET);
					}
				}
				return variableSuffix(new ArrayExpression(arr, true));
			} else {
				throw new ParseException(current(), "Illegal new expression");
			}
		}
		// Anything else is a name, a literal collection or a literal value.
		return variable();
	}

	/**
	 * A name listed in the using clauses is resolved against that library: constants are tried
	 * before methods, and the last argument of LibraryAccessExpression is FIELD for a constant and
	 * FUNC for a method.
	 */
	private Expression variable() throws ParseException {
		if (match(TokenType.THIS)) {
			// this.name becomes an id lookup against the current context; a bare this may still
			// take suffixes.
			if (match(TokenType.DOT)) {
				Token token = consume(TokenType.WORD);
				return variableSuffix(new UnknownIDExpression(new Access(currentNamespace, currentName, parsingClass), token));
			}
			return variableSuffix(Expression.THIS_EXPRESSION);
		} else if (lookCurrent(TokenType.WORD)) {
			Token word0 = consume(TokenType.WORD);
			String libName = word0.getText();
			// A leading word is treated as a library only if a using clause named it and it is
			// registered; otherwise it falls through to name resolution below.
			if (definedLibraries.contains(libName)) {
				Library library = Libraries.getLibrary(libName);
				if (library != null) {
					match(TokenType.DOT);
					Token word = consume(TokenType.WORD);
					// constant access
					int id = library.getConstant(word.getText());
					if (id != -1) {
						return variableSuffix(new LibraryAccessExpression(libName, id, LibraryAccessExpression.FIELD));
					}
					id = library.getMethod(word.getText());
					if (id != -1) {
						return variableSuffix(new LibraryAccessExpression(libName, id, LibraryAccessExpression.FUNC));
					} else {
						throw new ParseException(this.current(), "Library \"" + libName + "\" can't have a constant or function \"" + word.getText() + "\"");
					}
				}
			}
			// "ns::Name.member" addresses a module of another namespace; "Name.member" and bare
			// "Name" use the current namespace and container.
			if (match(TokenType.COLONCOLON)) {
				// Builds the Access from the two named words with the class flag false.
				Access access = new Access(word0, consume(TokenType.WORD), false);
				match(TokenType.DOT);
				Token word = consume(TokenType.WORD);
				return variableSuffix(new UnknownNameExpression(access, word, true));
			} else if (match(TokenType.DOT)) {
				Access access = new Access(currentNamespace, currentName, parsingClass);
				Token word = consume(TokenType.WORD);
				return variableSuffix(new UnknownNameExpression(access, word0, word));
			} else {
				Access access = new Access(currentNamespace, currentName, parsingClass);
				return variableSuffix(new UnknownNameExpression(access, word0, false));
			}
		} else if (match(TokenType.LBRACE)) {
			return map();
		} else if (match(TokenType.LBRACKET)) {
			return array();
		}
		return value();
	}

	private Expression map() throws ParseException {
		ArrayList<Expression> elements = new ArrayList<>();
		// Entries are key, colon, value with optional commas, stored flat in pairs: {"a": 1, "b":
		// 2} gives [a, 1, b, 2], and an empty pair of braces gives an empty list.
		while (!match(TokenType.RBRACE)) {
			Expression key = expression();
			consume(TokenType.COLON);
			Expression value = expression();
			elements.add(key);
			elements.add(value);
			match(TokenType.COMMA);
		}
		return new MapExpression(elements);
	}

	private Expression array() throws ParseException {
		List<Expression> elements = new ArrayList<>();
		// Elements run up to the closing bracket with optional commas; false marks a literal
		// rather than a sized new array.
		while (!match(TokenType.RBRACKET)) {
			elements.add(expression());
			match(TokenType.COMMA);
		}
		return new ArrayExpression(elements, false);
	}

	/**
	 * Wraps the callee with its argument list; variableSuffix calls it after matching an opening
	 * parenthesis.
	 */
	private Expression functionChain(Expression expression) throws ParseException {
		return new FunctionChainExpression(expression, functionArguments());
	}

	private ArrayList<Expression> functionArguments() throws ParseException {
		ArrayList<Expression> arguments = new ArrayList<>();
		// The opening parenthesis and the commas are optional; the list ends only at a closing
		// parenthesis.
		match(TokenType.LPAREN);
		while (!match(TokenType.RPAREN)) {
			arguments.add(expression());
			match(TokenType.COMMA);
		}
		return arguments;
	}

	private Expression variableSuffix(Expression expression) throws ParseException {
		// Applies suffixes left to right by recursion, so a.b(1)[2] builds
		// ArrayAccess(FunctionChain(FieldAccess(a, b), [1]), 2); a postfix ++ or -- may be
		// followed by further suffixes.
		if (match(TokenType.LPAREN)) {
			//(
			return variableSuffix(functionChain(expression));
		} else if (match(TokenType.LBRACKET)) {
			//[
			Expression index = expression();
			// Index brackets must be closed.
			consume(TokenType.RBRACKET);
			return variableSuffix(new ArrayAccessExpression(expression, index));
		} else if (match(TokenType.DOT)) {
			//.
			Token word = consume(TokenType.WORD);
			return variableSuffix(new FieldAccessExpression(expression, word));
		} else if (match(TokenType.PLUSPLUS)) {
			//++
			return variableSuffix(new UnaryExpression(Operator.PS_INC, expression));
		} else if (match(TokenType.MINUSMINUS)) {
			//--
			return variableSuffix(new UnaryExpression(Operator.PS_DEC, expression));
		} else {
			return expression;
		}
	}

	private Expression value() throws ParseException {
		// Captured before matching so the literal node receives the token just consumed.
		Token current = get(0);
		if (match(TokenType.FLOAT)) {
			return new FloatExpression(current);
		}
		if (match(TokenType.TEXT)) {
			return new TextExpression(current);
		}
		// Hex and decimal integers both become IntegerExpression built from their token.
		if (match(TokenType.HEX_NUMBER)) {
			return new IntegerExpression(current);
		}
		if (match(TokenType.INTEGER)) {
			return new IntegerExpression(current);
		}
		// true and false share one node type built from the token.
		if (match(TokenType.TRUE) || match(TokenType.FALSE)) {
			return new BooleanExpression(current);
		}
		if (match(TokenType.NULL)) {
			return Expression.NULL_EXPRESSION;
		}
		// No literal matched, and the token is left unconsumed.
		throw new ParseException(current(), "Unknown expression: " + current.getName());
	}

	/**
	 * Advances only when the current token has the expected type; otherwise the error names the
	 * found token and the expected type.
	 */
	private Token consume(TokenType type) throws ParseException {
		Token current = get(0);
		if (type != current.getType()) {
			throw new ParseException(current(), "Found " + current.getName() + ", but wait " + type.name());
		}
		pos++;
		return current;
	}

	private void semicolon() throws ParseException {
		Token current = get(0);
		// The cursor moves even when the token is not a semicolon, so get(-2) is the token before
		// the one checked: with pos 5, token 5 is checked and the error points at token 4, the end
		// of the preceding statement.
		pos++;
		if (TokenType.SEMICOLON != current.getType()) {
			throw new ParseException(get(-2), "; expected");
		}
	}

	/**
	 * Peeks at an offset from the cursor without consuming.
	 */
	private boolean lookMatch(int pos, TokenType type) {
		return get(pos).getType() == type;
	}

	private boolean lookCurrent(TokenType type) {
		return get(0).getType() == type;
	}

	/**
	 * Consumes the token only on a type match; callers use it both for optional tokens and for
	 * branching.
	 */
	private boolean match(TokenType type) {
		Token current = get(0);
		if (type != current.getType()) {
			return false;
		}
		pos++;
		return true;
	}

	/**
	 * Same test as lookCurrent; both peek without consuming.
	 */
	private boolean look(TokenType type) {
		Token current = get(0);
		return type == current.getType();
	}

	private Token current() {
		return get(0);
	}

	private Token get(int relativePosition) {
		int position = pos + relativePosition;
		// Positions at or past the end give the shared EOF sentinel.
		if (position >= size) {
			return EOF;
		}
		return tokens.get(position);
	}
}
