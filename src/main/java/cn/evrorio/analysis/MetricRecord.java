package cn.evrorio.analysis;

import android.text.TextUtils;

/**
 * One stored metric record. key is the last _id of the batch it was read with; count is a decimal
 * number as text; time is the start of its interval, in seconds.
 */
public class MetricRecord {
    public String key;
    public String name;
    public String count;
    public String expId;
    public String componentsKey;
    /**
     * With interval 3600, an event at 7250 s falls in the bucket starting at 7200.
     */
    public long time;

    /** The same metric of the same experiment variant in the same interval. */
    public boolean isSameAs(MetricRecord other) {
        // TextUtils.equals matches two nulls; count and key are left out of the comparison.
        return TextUtils.equals(this.name, other.name) && TextUtils.equals(this.expId, other.expId)
                && TextUtils.equals(this.componentsKey, other.componentsKey) && (this.time == other.time);
    }
}
