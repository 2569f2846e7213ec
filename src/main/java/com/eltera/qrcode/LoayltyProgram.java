package com.eltera.qrcode;

/**
 * The loyalty program of the officials' and the older reseller dashboards: Qrcode_Scanning under
 * the name those dashboards start, in scan mode since they pass no Page.
 */
public class LoayltyProgram extends Qrcode_Scanning {
}
