/*
 * Behaves exactly as CMSGetGPRSTimeRequest, with no added state or behaviour.
 */
package com.rd.homempaj.network;

public class CMSGprsTimeGetRequset extends CMSGetGPRSTimeRequest {
}
