/*
 * Marker subclass of Header for incoming messages; it adds no fields or behaviour.
 */
package com.rd.homempaj.network;

public class Response extends Header{

}
