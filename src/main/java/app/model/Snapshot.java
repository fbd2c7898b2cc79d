/*
 * Holds a flat record of public, mutable text, counter, time and flag fields, each starting at an
 * empty string, zero or false, so no field reads as null unless assigned one.
 */
package app.model;

/**
 * Marking Cloneable lets Object.clone copy every field one for one instead of throwing
 * CloneNotSupportedException.
 */
public final class Snapshot implements Cloneable {
    public String headerText = "";
    public String footerText = "";
    public String summaryText = "";
    public String detailText = "";
    public String labelText = "";
    public String noteText = "";
    public String valueText = "";
    public String codeText = "";
    public String keyText = "";
    public int counterValue = 0;
    public String titleText = "";
    public long startTime = 0L;
    public int sizeCount = 0;
    public boolean enabledFlag = false;
    public String nameText = "";
    public String pathText = "";
    public String urlText = "";
    public long lengthValue = 0;
    public int indexValue = 0;
}
