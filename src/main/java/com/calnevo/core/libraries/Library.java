/*
 * Base for native libraries. A subclass fills its name-indexed tables of functions, constants and
 * class names during init through the put methods. Callers resolve a name once to an integer ID
 * with getMethod, getConstant or getClass, then pass that ID to execute, method, constant or
 * newClass. Classes are built lazily: the first newClass for an ID asks initClass for the
 * ClassContainer and caches it in classInits.
 */
package com.calnevo.core.libraries;

import com.calnevo.core.common.ClassContainer;
import com.calnevo.core.common.Function;
import com.calnevo.core.exceptions.OneRuntimeException;
import com.calnevo.core.utils.ListMap;
import com.calnevo.core.values.FunctionValue;
import com.calnevo.core.values.ObjectValue;
import com.calnevo.core.values.Value;

import java.util.ArrayList;

public abstract class Library {

	private final ListMap<String, Function>	functions		= new ListMap<>();
	private final ListMap<String, Value>	constants		= new ListMap<>();
	private final ArrayList<String>			classNames       = new ArrayList<>();

	/**
	 * Filled lazily by newClass; putClass adds a null slot for each class ID, because set cannot
	 * grow the list.
	 */
	final ArrayList<ClassContainer>			classInits    = new ArrayList<>();

	public abstract void init();

	public abstract String getName();

	public abstract ClassContainer initClass(int classID);

	public Value execute(int methodID, Value[] args) throws OneRuntimeException {
		return functions.get(methodID).execute(args);
	}

    protected void putConstant(String name, Value value) {
        constants.put(name, value);
    }
    
    /**
     * Keeps classNames and classInits the same length, so an ID from getClass indexes both lists.
     */
    protected void putClass(String name) {
        classNames.add(name);
        classInits.add(null);
    }

    protected void putFunction(String name, Function function) {
        functions.put(name, function);
    }
	
	public int getMethod(String name) {
        return functions.indexOf(name);
    }

	/**
	 * An ID never registered by putClass makes the list lookup throw IndexOutOfBoundsException.
	 * Each call creates a fresh activator and therefore a new object; only the container is shared
	 * between calls.
	 */
	public Value newClass(int classID, Value[] args) throws OneRuntimeException {
		try {
			ClassContainer oclass = classInits.get(classID);
			if (oclass == null) {
				oclass = initClass(classID);
				classInits.set(classID, oclass);
			}

			Activator activator = oclass.createActivator();
			// init runs before the fields and functions are read, so the new object reflects its
			// constructor arguments.
			activator.init(args);

			return new ObjectValue(oclass.getName(), activator.getFields(), activator.getFunctions());
		} catch (InstantiationException | IllegalAccessException ex) {
			throw new OneRuntimeException("SystemError, can't create instance of class " + getName() + ": " + ex);
		}
	}

	/**
	 * ArrayList.indexOf gives -1 for an unknown name and the first position for a duplicate name.
	 */
	public int getClass(String name) {
        return classNames.indexOf(name);
    }

	public int getConstant(String name) {
        return constants.indexOf(name);
    }

	public Value constant(int constID) throws OneRuntimeException {
        return constants.get(constID);
    }

	public Value method(int methodID) throws OneRuntimeException {
        return new FunctionValue(functions.get(methodID));
    }

}
