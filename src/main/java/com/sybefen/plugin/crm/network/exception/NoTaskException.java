/*
 * Checked exception that carries only a message.
 */
package com.sybefen.plugin.crm.network.exception;

public class NoTaskException extends Exception{
    public NoTaskException(String message){
        super(message);
    }
}
