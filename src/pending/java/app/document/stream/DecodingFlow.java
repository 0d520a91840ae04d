/*
 * Flow that decodes what an upstream flow emits. collect wraps the downstream collector in a
 * CharsetFlowCollector configured with this flow's media range, charset, type info and initial
 * value, then collects the upstream into that wrapper, so every upstream value passes through it
 * before reaching the caller's collector.
 */
package app.document.stream;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import Bh.m_2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import media.MediaRange;

import reflect.typeinfo.TypeInfo;

import java.nio.charset.Charset;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class DecodingFlow implements Flow {
    public final Flow          upstream;
    public final MediaRange    decodeOptions;
    public final Charset       charset;
    public final TypeInfo      decoderConfig;
    public final Object        initialValue;

    /**
     * The upstream arrives as m_2 but is stored and collected only through the Flow interface.
     */
    public DecodingFlow(m_2 flow, MediaRange mediaRange, Charset charset, TypeInfo typeInfo, Object obj) {
        this.upstream = flow;
        this.decodeOptions = mediaRange;
        this.charset = charset;
        this.decoderConfig = typeInfo;
        this.initialValue = obj;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        TypeInfo typeInfo = this.decoderConfig;
        Object obj = this.initialValue;
        MediaRange mediaRange = this.decodeOptions;
        Charset charset = this.charset;
        CharsetFlowCollector charsetFlowCollector = new CharsetFlowCollector(flowCollector, mediaRange, charset, typeInfo, obj);
        Object result = this.upstream.collect(charsetFlowCollector, continuation);
        // When upstream collection suspends, the suspension marker is passed up so the caller
        // suspends too; otherwise collection has finished and Unit is returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
