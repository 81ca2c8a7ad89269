package cn.evrorio.analysis;

import java.util.List;

/**
 * An experiments answer: code 0 with data, 1501 when nothing changed since the md5 sent.
 */
public class ExpResult {
    public int code;
    public Data data;

    public static class Data {
        /** The server's id for this device. */
        public String id;
        public String expVersionId;
        /** MD5 of the experiments, sent back with the next request. */
        public String md5;
        /**
         * Seconds; PrefsStore spaces requests and uploads by it and buckets record times with it.
         */
        public int interval;
        /**
         * Stored record count that starts an upload.
         */
        public int threshold;
        /**
         * Stored inverted, as PrefsStore's enabled flag.
         */
        public boolean disabled;
        public List<Experiment> experiments;
    }

    public static class Experiment {
        public String expId;
        /** The variant this device is in. */
        public String componentsKey;
        /** Names of the metrics the experiment counts. */
        public List<String> metrics;
    }
}
