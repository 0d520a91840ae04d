/*
 * Holds static helpers. sortComponents indexes components by the keys they provide, links each one
 * to its providers, then removes nodes from the dependent side inward to detect cycles.
 * getOrientation, getImageType and getImageTypeFromBuffer ask a list of HeaderParsers in order.
 * They rewind the stream or buffer after each attempt and stop at the first answer that is not the
 * "unknown" value. printSlf4jMessage writes a prefixed line to standard error.
 */
package app.logging;

import app.imageio.RecyclableBufferedInputStream;

import app.components.Component;
import app.components.ComponentNode;
import app.components.Dependency;
import app.components.DependencyCycleException;
import app.components.DependencyKey;
import app.components.Qualified;

import app.imageheader.HeaderParser;
import app.imagepool.ArrayPool;
import app.imageutil.BufferUtils;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class ImageParserUtils {
    public static CallerClassResolver securityResolver;
    public static boolean initialized;

    // Links components to their providers and throws if the dependency graph has a cycle.
    public static void sortComponents(ArrayList arrayList) {
        int size = arrayList.size();
        // Maps each DependencyKey to the set of nodes providing it; the key's flag is true for
        // components whose type is not 0.
        HashMap hashMap = new HashMap(size);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Component component = (Component) it.next();
            ComponentNode node = new ComponentNode(component);
            Iterator it2 = component.providedInterfaces.iterator();
            while (it2.hasNext()) {
                Qualified qualified = (Qualified) it2.next();
                // Type 0 providers must be unique for their interface; other types may share a
                // key. Because the flags differ, a type 0 provider and a provider of another type
                // never share a set.
                boolean isValue = component.type == 0;
                DependencyKey key = new DependencyKey(qualified, !isValue);
                if (!hashMap.containsKey(key)) {
                    hashMap.put(key, new HashSet());
                }
                Set set = (Set) hashMap.get(key);
                // Example: two type 0 components both provide the same interface; the second finds
                // the set non-empty and throws IllegalArgumentException.
                if (!set.isEmpty() && isValue) {
                    throw new IllegalArgumentException("Multiple components provide " + qualified + ".");
                }
                set.add(node);
            }
        }
        for (Set nodes : (Collection<Set>) hashMap.values()) {
            Iterator it4 = nodes.iterator();
            while (it4.hasNext()) {
                ComponentNode node = (ComponentNode) it4.next();
                Iterator it5 = node.component.dependencies.iterator();
                while (it5.hasNext()) {
                    Dependency dependency = (Dependency) it5.next();
                    // Only dependencies with injection 0 add edges. A dependency of type 2 looks
                    // up the key whose flag is true, so it links to every provider of a type other
                    // than 0.
                    if (dependency.injection == 0) {
                        DependencyKey key = new DependencyKey(dependency.qualified, dependency.type == 2);
                        Set providers = (Set) hashMap.get(key);
                        // A dependency with no provider is skipped here, not reported.
                        if (providers == null) {
                            continue;
                        } else {
                            Iterator it6 = providers.iterator();
                            while (it6.hasNext()) {
                                ComponentNode provider = (ComponentNode) it6.next();
                                node.dependencies.add(provider);
                                provider.dependents.add(node);
                            }
                        }
                    }
                }
            }
        }
        // Nodes are gathered from the map, so a component that provides nothing is not in this
        // set; a node providing several keys is merged into one entry.
        HashSet hashSet = new HashSet();
        for (Set nodes : (Collection<Set>) hashMap.values()) {
            hashSet.addAll(nodes);
        }
        HashSet hashSet2 = new HashSet();
        Iterator it7 = hashSet.iterator();
        while (it7.hasNext()) {
            ComponentNode node = (ComponentNode) it7.next();
            // The walk starts from nodes that nothing depends on.
            if (node.dependents.isEmpty()) {
                hashSet2.add(node);
            }
        }
        // Counts removed nodes; a node enters the work set only when its last dependent is
        // removed, so each node is counted once.
        int i = 0;
        while (!hashSet2.isEmpty()) {
            ComponentNode node = (ComponentNode) hashSet2.iterator().next();
            hashSet2.remove(node);
            i++;
            Iterator it8 = node.dependencies.iterator();
            while (it8.hasNext()) {
                ComponentNode dependencyNode = (ComponentNode) it8.next();
                // Removing the edge changes the graph, so after the loop any node still holding
                // dependents was never reached.
                dependencyNode.dependents.remove(node);
                if (dependencyNode.dependents.isEmpty()) {
                    hashSet2.add(dependencyNode);
                }
            }
        }
        // Example: A depends on B and B depends on A; neither starts with empty dependents, so i
        // stays 0, and with two components the check throws.
        if (i != arrayList.size()) {
            ArrayList arrayList2 = new ArrayList();
            Iterator it9 = hashSet.iterator();
            while (it9.hasNext()) {
                ComponentNode node = (ComponentNode) it9.next();
                // Reports nodes left with both kinds of edge; a node depended on by the cycle but
                // with no dependencies of its own is left out.
                if (!node.dependents.isEmpty() && !node.dependencies.isEmpty()) {
                    arrayList2.add(node.component);
                }
            }
            throw new DependencyCycleException(arrayList2);
        }
    }

    public static int getOrientation(ArrayList arrayList, InputStream inputStream, ArrayPool arrayPool) throws IOException {
        // A null stream returns -1, the same result as when no parser finds an orientation.
        if (inputStream == null) {
            return -1;
        }
        // Each parser must read from the start, which needs mark/reset, so a stream without it is
        // wrapped in a RecyclableBufferedInputStream backed by the pool.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // Per InputStream's contract, reset may fail if a parser reads more than this many bytes
        // past the mark.
        inputStream.mark(5242880);
        int size = arrayList.size();
        int i = -1;
        for (int i2 = 0; i2 < size; i2++) {
            HeaderParser headerParser = (HeaderParser) arrayList.get(i2);
            try {
                i = headerParser.getOrientation(inputStream, arrayPool);
            } finally {
                // Runs in finally, so the stream is back at the mark even when a parser throws;
                // the exception still propagates.
                inputStream.reset();
            }
            // Example: with parsers P1 and P2, if P1 returns -1 and P2 returns 6, both are tried
            // and 6 is returned; an empty list returns -1.
            if (i != -1) {
                break;
            }
        }
        return i;
    }

    public static ImageHeaderParser$ImageType getImageType(List list, InputStream inputStream, ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser$ImageType.UNKNOWN;
        }
        // Wrapped for the same reason as in getOrientation: each parser must start reading at the
        // mark.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        ImageHeaderParser$ImageType imageType = ImageHeaderParser$ImageType.UNKNOWN;
        for (int i = 0; i < size; i++) {
            HeaderParser headerParser = (HeaderParser) list.get(i);
            try {
                imageType = headerParser.getStreamType(inputStream);
            } finally {
                inputStream.reset();
            }
            // The first parser returning anything other than UNKNOWN wins; an empty list gives
            // UNKNOWN.
            if (imageType != ImageHeaderParser$ImageType.UNKNOWN) {
                break;
            }
        }
        return imageType;
    }

    public static ImageHeaderParser$ImageType getImageTypeFromBuffer(List list, ByteBuffer byteBuffer) throws IOException {
        // A null buffer gives UNKNOWN without asking any parser.
        if (byteBuffer == null) {
            return ImageHeaderParser$ImageType.UNKNOWN;
        }
        int size = list.size();
        ImageHeaderParser$ImageType imageType = ImageHeaderParser$ImageType.UNKNOWN;
        for (int i = 0; i < size; i++) {
            HeaderParser headerParser = (HeaderParser) list.get(i);
            try {
                imageType = headerParser.getBufferType(byteBuffer);
            } finally {
                // Rewinds after every parser, even one that throws, so the next parser starts from
                // the rewound position.
                BufferUtils.rewind(byteBuffer);
            }
            if (imageType != ImageHeaderParser$ImageType.UNKNOWN) {
                break;
            }
        }
        return imageType;
    }

    public static final void printSlf4jMessage(String str) {
        // Writes one line to System.err with an "SLF4J: " prefix.
        System.err.println("SLF4J: " + str);
    }
}
