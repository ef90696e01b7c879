/*
 * Groups three array positions (namespace, module and member) into one mutable value whose fields
 * can be reassigned.
 */
package com.calnevo.compiler.parser.ast;

public class Indices {
    public int namespace;   //空间数组的下标
    public int module;      //模组数组的下标
    public int member;      //成员数组的下标
    public Indices(int namespace, int module, int member) {
        this.namespace = namespace;
        this.module = module;
        this.member = member;
    }
}
