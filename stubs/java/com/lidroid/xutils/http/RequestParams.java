/*
 * Replacement for xUtils 2 (com.lidroid.xutils), written here from the app's callers: the body
 * parts of an HttpUtils.send request, text parts and file parts in the order added.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    /** One part: a text value, or a file with its MIME type. */
    public static final class Part {
        public final String name;
        public final String value;
        public final File file;
        public final String mimeType;
        public final boolean isFile;

        Part(String name, String value, File file, String mimeType, boolean isFile) {
            this.name = name;
            this.isFile = isFile;
            this.value = value;
            this.file = file;
            this.mimeType = mimeType;
        }
    }

    private final List<Part> parts = new ArrayList<Part>();

    public void addBodyParameter(String name, String value) {
        parts.add(new Part(name, value, null, null, false));
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        parts.add(new Part(name, null, file, mimeType, true));
    }

    public List<Part> getParts() {
        return parts;
    }
}
