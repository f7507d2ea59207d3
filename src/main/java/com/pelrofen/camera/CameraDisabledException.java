/*
 * Checked exception type that carries no message or cause.
 */
package com.pelrofen.camera;

public class CameraDisabledException extends Exception
{
}
