/*
 * Abstract class with no members, usable only as a type.
 */
package com.example.httputil;

public abstract class BindingPageCallback
{

}
