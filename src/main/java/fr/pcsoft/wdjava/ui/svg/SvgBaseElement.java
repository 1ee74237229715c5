/*
 * Gives every graphic element its parent link, id, optional transform, style properties and
 * attribute values; SvgDocument.addNode sets the parent, and each setAttribute call appends to
 * that attribute's value list.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Base des éléments graphiques : parent, identifiant, propriétés, attributs et
 * transformation.
 */
public abstract class SvgBaseElement implements AttributeSink {
    SvgNode parent = null;
    String id = null;
    /**
     * Stays null until setTransform is called.
     */
    Matrix transform = null;
    final NodeContainer properties = new NodeContainer();
    /**
     * Values keep the order received: two setAttribute calls for points give that key a two-item
     * list.
     */
    final Map<SvgAttribute, List<Object>> attributes = new EnumMap<SvgAttribute, List<Object>>(SvgAttribute.class);

    @Override
    public SvgNode getParent() {
        return parent;
    }

    @Override
    public void setId(final String id) {
        this.id = id;
    }

    @Override
    public NodeContainer getProperties() {
        return properties;
    }

    @Override
    public void setAttribute(final SvgAttribute attribute, final Object value) {
        List<Object> values = attributes.get(attribute);
        if (values == null) {
            values = new ArrayList<Object>(1);
            attributes.put(attribute, values);
        }
        values.add(value);
    }

    public void setTransform(final Matrix transform) {
        this.transform = transform;
    }
}
