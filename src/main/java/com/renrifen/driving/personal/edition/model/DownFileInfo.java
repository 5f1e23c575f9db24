/*
 * Three public string fields, read and written directly by callers without accessors.
 */
package com.renrifen.driving.personal.edition.model;

public class DownFileInfo {

    public String Url;
    public String LocalPath;
    public String FileName;
}
