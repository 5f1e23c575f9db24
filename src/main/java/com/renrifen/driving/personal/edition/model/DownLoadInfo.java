/*
 * Four int and two string public fields, accessed directly with no accessors or checks.
 */
package com.renrifen.driving.personal.edition.model;

public class DownLoadInfo {
    public int  ThreadId;
    public int StartPos;
    public int EndPos;
    public int CompeleteSize;
    public String Url;
    public String tempName;
}
