/*
 * One immutable type serves both sources. Each display method returns the carried text when there
 * is one and otherwise looks up the resource id in the given context. A station therefore needs
 * either a non-null text or a valid resource id for its name and for its description.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * A station: bundled ones name their texts by resource, remote ones carry name and description.
 */
public final class Station {
    public final String id;
    public final int nameRes;
    public final int descriptionRes;
    public final List streamUrls;
    public final int iconRes;
    public final int colorRes;
    public final String name;
    public final String description;
    public final String frequency;

    public Station(String id, int nameRes, int descriptionRes, List streamUrls, int iconRes, int colorRes, String name, String description, String frequency) {
        this.id = id;
        this.nameRes = nameRes;
        this.descriptionRes = descriptionRes;
        this.streamUrls = streamUrls;
        this.iconRes = iconRes;
        this.colorRes = colorRes;
        this.name = name;
        this.description = description;
        this.frequency = frequency;
    }

    public String displayName(Context context) {
        // context.getString throws Resources.NotFoundException for an id that does not exist, so a
        // null name needs a real nameRes.
        return this.name != null ? this.name : context.getString(this.nameRes);
    }

    public String displayDescription(Context context) {
        return this.description != null ? this.description : context.getString(this.descriptionRes);
    }
}
