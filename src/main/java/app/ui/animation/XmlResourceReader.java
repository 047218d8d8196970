/*
 * Opens the XML resource with the given id through the context's resources and keeps that parser
 * alongside the context.
 */
package app.ui.animation;

import android.content.Context;
import android.content.res.XmlResourceParser;

public final class XmlResourceReader {
    public final Context context;
    public final XmlResourceParser parser;

    public XmlResourceReader(Context context, int i) {
        this.context = context;
        this.parser = context.getResources().getXml(i);
    }
}
