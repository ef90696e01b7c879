/*
 * Holds one compiled function: its name, the Binarable it came with, its count of local slots and
 * its bytecode. execute does not interpret the code itself but passes this function and the
 * arguments to the VirtualMachine of the current thread.
 */
package com.calnevo.core.values;

import com.calnevo.core.common.Binarable;
import com.calnevo.core.common.Function;
import com.calnevo.core.common.VirtualMachine;
import com.calnevo.core.exceptions.OneRuntimeException;
import com.calnevo.core.utils.CodeReader;

public class RTFunction implements Function {
	private final String name;
	private final Binarable binary;
	private final int locals;
	private final byte[] code;

	public RTFunction(String name, Binarable binary, int locals, byte[] code) {
		this.name = name;
		this.binary = binary;
		this.locals = locals;
		this.code = code;
	}

	@Override
	public Value execute(Value[] arguments) throws OneRuntimeException {
		// The current thread must be a VirtualMachine, otherwise the cast throws
		// ClassCastException.
		VirtualMachine vm = (VirtualMachine) Thread.currentThread();
		return vm.invoke(this, arguments);
	}

	public int getLocals() {
		return locals;
	}

	public byte[] getCode() {
		return code;
	}

	public Binarable getBinary() {
		return binary;
	}

	public CodeReader getReader() {
		return new CodeReader(code);
	}

	public String getName() {
		return name;
	}
}
