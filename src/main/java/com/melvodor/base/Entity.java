package com.melvodor.base;

import java.io.Serializable;

/**
 * Serializable base of the list items and bean parts.
 */
public class Entity implements Serializable {

    private static final long serialVersionUID = 1L;

}
