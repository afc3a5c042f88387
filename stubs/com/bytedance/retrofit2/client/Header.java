/* Stand-in for the host network library's request header. */
package com.bytedance.retrofit2.client;

/** One request header. */
public class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
