/*
 * Holds one entry exactly as parsed. Unlike Station it has no resource ids for texts, icon or
 * colour, and it carries an enabled flag.
 */
package unnamed;

import java.util.List;

// One entry of the remote station list.
public final class RemoteStation {
    public final String id;
    public final boolean enabled;
    public final String name;
    public final String description;
    public final String frequency;
    public final List streamUrls;

    public RemoteStation(String id, boolean enabled, String name, String description, String frequency, List streamUrls) {
        this.id = id;
        this.enabled = enabled;
        this.name = name;
        this.description = description;
        this.frequency = frequency;
        this.streamUrls = streamUrls;
    }
}
