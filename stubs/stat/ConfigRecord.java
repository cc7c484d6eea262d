// Stand-in for the Tencent MTA SDK's stored config record (not served by any registry): one row
// of StatManager's config table.
package stat;

public class ConfigRecord {
    public int type;
    public Object content;
    public String md5sum;
    public int version;
}
