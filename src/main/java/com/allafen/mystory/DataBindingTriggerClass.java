/*
 * An empty public class: it declares no fields, methods or constructors.
 */
package com.allafen.mystory;

public class DataBindingTriggerClass {
}
