/*
 * Console backed by System.out and one Scanner on System.in, shared through a single static
 * instance.
 */
package com.calnevo.core.utils;

import com.calnevo.core.common.IConsole;

import java.util.Scanner;

public class SystemConsole implements IConsole {
    private static SystemConsole console = new SystemConsole();
    public static SystemConsole getConsole() { return console; }

    Scanner scanner = new Scanner(System.in);

    @Override
    public void print(String o) {
        System.out.print(o);
    }

    @Override
    public void println(String o) {
        System.out.println(o);
    }

    @Override
    public String input() {
        // Returns the next whitespace-separated token and leaves the rest of that line, possibly
        // empty, for a later inputln call.
        return scanner.next();
    }

    @Override
    public String inputln() {
        // Reads the rest of the current line.
        return scanner.nextLine();
    }
}
