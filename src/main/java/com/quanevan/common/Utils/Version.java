/*
 * Holds a dotted version number with up to five integer parts and compares two versions. Parsing
 * resets every part, splits the text on dots and reads each part as an int. Missing or unparseable
 * parts therefore stay 0, and versionString keeps the input exactly as given.
 */
package com.quanevan.common.Utils;

public class Version {
    public String versionString;
    public int major = 0;
    public int minor = 0;
    public int patch = 0;
    public int build = 0;
    public int revision = 0;

    public Version(int major, int minor, int patch, int build) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.build = build;
        // revision stays 0 and the text is built with four parts only.
        this.versionString = String.format("%d.%d.%d.%d", major, minor, patch, build);
    }

    public Version(String version) {
        parseVersion(version);
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getPatch() {
        return patch;
    }

    /**
     * A part such as "1a" prints the exception and counts as 0.
     */
    public int parsePart(String part) {
        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void parseVersion(String version) {
        major = 0;
        minor = 0;
        patch = 0;
        build = 0;
        revision = 0;

        versionString = version;

        if (version == null || version.isEmpty())
            return;

        // Parts after the fifth are ignored. "2.1" gives 2.1.0.0.0, and "3..4" reads its empty
        // middle part as 0.
        String[] vs = version.split("\\.");
        if (vs == null)
            return;

        if (vs.length > 0)
            major = parsePart(vs[0].trim());

        if (vs.length > 1)
            minor = parsePart(vs[1].trim());

        if (vs.length > 2)
            patch = parsePart(vs[2].trim());

        if (vs.length > 3)
            build = parsePart(vs[3].trim());

        if (vs.length > 4)
            revision = parsePart(vs[4].trim());
    }

    //大于0 当前版本较高;0相当 ,小于0 当前版本较低
    public int compareTo(Version version) {
        if (major != version.major) {
            return major - version.major;
        }
        if (minor != version.minor) {
            return minor - version.minor;
        }
        if (patch != version.patch) {
            return patch - version.patch;
        }
        if (build != version.build) {
            return build - version.build;
        }
        if (version.revision != 0 && revision != version.revision) {
            return revision - version.revision;
        }

        return 0;
    }
}
