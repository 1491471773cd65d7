/*
 * Contract for building a CodeTypeObject for each of five network or login situations, such as
 * having no network.
 */
package com.example.exception;

public interface BaseProcessCodeType
{

	abstract CodeTypeObject processLoginNoNet();
	abstract CodeTypeObject processLoginRequestFailed();
	abstract CodeTypeObject processRequestNetLoadding();
    abstract CodeTypeObject processNoNet();
    abstract CodeTypeObject processConnectFailed();
    
}
