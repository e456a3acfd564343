/*
 * Declares an empty public class with no fields, methods or constructors of its own.
 */
package com.melvodor.http.bean;

public class PagePartBaseBean {
}
