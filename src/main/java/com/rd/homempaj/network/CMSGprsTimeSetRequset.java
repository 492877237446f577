/*
 * Behaves exactly as CMSSetGPRSTimeRequest, with no added state or behaviour.
 */
package com.rd.homempaj.network;

public class CMSGprsTimeSetRequset extends CMSSetGPRSTimeRequest {
}
