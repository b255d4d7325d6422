/*
 * Resolves a lookup identifier to metadata read from the published version of "lookupItem" nodes
 * over a Connection. loadMeta fetches the node directly when the identifier parses as a UUID and
 * by a name filter otherwise. It then follows the optional "key" reference to read its data type,
 * and reads path, size and created from the embedded "lookup" node. A name that matches nothing,
 * and any exception along the way, give null rather than an error, and the column list it builds
 * is always empty.
 */
package com.garnolor.one2.client.config;

import com.garnolor.dqc.commons.type.DataTypeEnum;
import com.garnolor.dqc.model.elements.data.LookupMeta;
import com.garnolor.one.client.Connection;
import com.garnolor.one.client.MdNode;
import com.garnolor.one.client.MdNodeRequest;
import com.garnolor.one.client.MdNodesRequest;
import com.garnolor.one.client.MdProperty;
import com.garnolor.one.client.OneClientException;
import com.garnolor.one.client.impl.VersionSelectorImpl;

import java.util.Iterator;
import java.util.Optional;
import java.util.UUID;

/**
 * Loader of lookup metadata from One platform.
 */
public class One2LookupMetaLoader {

    /**
     * Entity name used for the first lookup, both by id and by name.
     */
    private static final String NODE_NAME = "lookupItem";

    /**
     * Loads lookup meta for given identifier.
     *
     * @param conn connection to MMM.
     * @param id identifier of lookup (either name or UUID).
     * @return loaded lookup meta, or null if the lookup was not found or loading failed
     */
    public static One2LookupMeta loadMeta(Connection conn, String id) {
        try {
            MdNode node;
            // A string that UUID.fromString accepts is fetched as an id; anything else, such as a
            // plain lookup name, goes through a name filter query.
            if (isUUID(id)) {
                node = loadNodeById(conn, NODE_NAME, id);
            } else {
                node = loadNodeByName(conn, NODE_NAME, id);
            }
            if (node == null) {
                return null;
            }

            DataTypeEnum keyType;
            MdProperty key = node.getProperty("key");
            // Without a key reference the key type defaults to STRING.
            if (key == null || key.isNull()) {
                keyType = DataTypeEnum.STRING;
            } else {
                // The key is a reference to another node, loaded by the entity type and id taken
                // from the reference; its "dataType" text must equal a DataTypeEnum constant name,
                // otherwise valueOf throws and the whole load returns null.
                MdNode keyNode = loadNodeById(conn, key.getMeta().objectType().getName(), key.getReference().getId());
                MdProperty typeProp = keyNode.getProperty("dataType");
                keyType = DataTypeEnum.valueOf(typeProp.getSimpleValue().toString());
            }

            MdProperty lookup = node.getProperty("lookup");
            // A node without an embedded lookup still counts as found: it gets a null path, size 0
            // and created 0.
            if (lookup == null || lookup.isNull()) {
                return new One2LookupMeta(keyType, new LookupMeta.LookupColumnMeta[0], null, 0, 0L);
            }

            // Optional.get throws when no node is embedded, which the catch below turns into null.
            MdNode lookupPropNode = lookup.getNode().get();
            Object path = lookupPropNode.getProperty("lookupPath").getSimpleValue();
            // The casts need Integer and Long values; another type throws ClassCastException and
            // the load returns null, while a null size or created becomes 0.
            int size = Optional.ofNullable((Integer)lookupPropNode.getProperty("size").getSimpleValue()).orElse(0);
            long created = Optional.ofNullable((Long)lookupPropNode.getProperty("created").getSimpleValue()).orElse(0L);
            return new One2LookupMeta(keyType, new LookupMeta.LookupColumnMeta[0], path, size, created);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null id makes UUID.fromString throw NullPointerException, which is not caught here and
     * ends up in loadMeta's catch as a null result.
     */
    private static boolean isUUID(String id) {
        try {
            UUID.fromString(id);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }

    }

    private static MdNode loadNodeByName(Connection conn, String entity, String name) throws OneClientException {
        // Only published versions are queried, with the escaped name inside a single-quoted
        // filter; when several nodes share the name, the first one returned is used.
        MdNodesRequest req = conn.createMdNodesRequest(conn.createSelector().setMmdNode(entity).setVersionSelector(VersionSelectorImpl.published()).addFilter("name = '" + quote(name) + "'"));
        Iterator<MdNode> iterator = req.get().iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return null;
    }

    private static String quote(String val) {
        // Input with no quote and no backslash comes back unchanged.
        // Backslashes are doubled before quotes are escaped, so the added backslashes are not
        // doubled again: a'b\c becomes a\'b\\c.
        if (val.indexOf('\'') < 0 && val.indexOf('\\') < 0) {
            return val;
        }
        return val.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Requests all embedded properties, which loadMeta depends on when it reads the embedded
     * "lookup" node through getNode.
     */
    private static MdNode loadNodeById(Connection conn, String entity, String id) throws OneClientException {
        MdNodeRequest req = conn.createMdNodeRequest(entity, id);
        req.setVersionSelector(VersionSelectorImpl.published());
        req.setProvidedProperties().addAllEmbeddedProperties();
        return req.get();
    }

}
