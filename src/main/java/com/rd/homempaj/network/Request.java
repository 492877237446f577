/*
 * Marker subclass of Header for outgoing messages; it adds no fields or behaviour.
 */
package com.rd.homempaj.network;

public class Request extends Header {
}
