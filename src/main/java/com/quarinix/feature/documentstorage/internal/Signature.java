package com.quarinix.feature.documentstorage.internal;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Collections;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class Signature {
    private Signature() {}

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {}

    public static final class SignatureRawPath extends GeneratedMessageLite implements SignatureRawPathOrBuilder {
        public static final int HEIGHT_FIELD_NUMBER = 2;
        private static volatile Parser PARSER;
        public static final int SIZE_FIELD_NUMBER = 5;
        public static final int WIDTH_FIELD_NUMBER = 1;
        public static final int X_FIELD_NUMBER = 3;
        public static final int Y_FIELD_NUMBER = 4;
        private static final SignatureRawPath DEFAULT_INSTANCE = new SignatureRawPath();
        private float height_;
        private float width_;
        private int xMemoizedSerializedSize = -1;
        private int yMemoizedSerializedSize = -1;
        private int sizeMemoizedSerializedSize = -1;
        private Internal.FloatList x_ = GeneratedMessageLite.emptyFloatList();
        private Internal.FloatList y_ = GeneratedMessageLite.emptyFloatList();
        private Internal.FloatList size_ = GeneratedMessageLite.emptyFloatList();

        static {
            GeneratedMessageLite.registerDefaultInstance(SignatureRawPath.class, DEFAULT_INSTANCE);
        }

        private SignatureRawPath() {
        }

        private void addAllSize(Iterable<? extends Float> iterable) {
            ensureSizeIsMutable();
            AbstractMessageLite.addAll(iterable, size_);
        }

        private void addAllX(Iterable<? extends Float> iterable) {
            ensureXIsMutable();
            AbstractMessageLite.addAll(iterable, x_);
        }

        private void addAllY(Iterable<? extends Float> iterable) {
            ensureYIsMutable();
            AbstractMessageLite.addAll(iterable, y_);
        }

        private void addSize(float value) {
            ensureSizeIsMutable();
            size_.addFloat(value);
        }

        private void addX(float value) {
            ensureXIsMutable();
            x_.addFloat(value);
        }

        private void addY(float value) {
            ensureYIsMutable();
            y_.addFloat(value);
        }

        private void clearHeight() {
            height_ = 0.0F;
        }

        private void clearSize() {
            size_ = GeneratedMessageLite.emptyFloatList();
        }

        private void clearWidth() {
            width_ = 0.0F;
        }

        private void clearX() {
            x_ = GeneratedMessageLite.emptyFloatList();
        }

        private void clearY() {
            y_ = GeneratedMessageLite.emptyFloatList();
        }

        private void ensureSizeIsMutable() {
            Internal.FloatList list;
            Internal.FloatList current = list = size_;
            if (!list.isModifiable()) {
                size_ = GeneratedMessageLite.mutableCopy(current);
            }
        }

        private void ensureXIsMutable() {
            Internal.FloatList list;
            Internal.FloatList current = list = x_;
            if (!list.isModifiable()) {
                x_ = GeneratedMessageLite.mutableCopy(current);
            }
        }

        private void ensureYIsMutable() {
            Internal.FloatList list;
            Internal.FloatList current = list = y_;
            if (!list.isModifiable()) {
                y_ = GeneratedMessageLite.mutableCopy(current);
            }
        }

        public static SignatureRawPath getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static SignatureRawPath parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static SignatureRawPath parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setHeight(float value) {
            height_ = value;
        }

        private void setSize(int index, float value) {
            ensureSizeIsMutable();
            size_.setFloat(index, value);
        }

        private void setWidth(float value) {
            width_ = value;
        }

        private void setX(int index, float value) {
            ensureXIsMutable();
            x_.setFloat(index, value);
        }

        private void setY(int index, float value) {
            ensureYIsMutable();
            y_.setFloat(index, value);
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg1, Object arg2) {
            switch (methodToInvoke.ordinal()) {
                default:
                    throw new UnsupportedOperationException();
                case 0:
                    return Byte.valueOf((byte) 1);
                case 1:
                    return null;
                case 2:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0003\u0000\u0001\u0001\u0002\u0001\u0003$\u0004$\u0005$", new Object[] {"width_", "height_", "x_", "y_", "size_"});
                case 3:
                    return new SignatureRawPath();
                case 4:
                    return new Builder();
                case 5:
                    return DEFAULT_INSTANCE;
                case 6: {
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (SignatureRawPath.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
        }

        @Override
        public float getHeight() {
            return height_;
        }

        @Override
        public float getSize(int index) {
            return size_.getFloat(index);
        }

        @Override
        public int getSizeCount() {
            return size_.size();
        }

        @Override
        public List<Float> getSizeList() {
            return size_;
        }

        @Override
        public float getWidth() {
            return width_;
        }

        @Override
        public float getX(int index) {
            return x_.getFloat(index);
        }

        @Override
        public int getXCount() {
            return x_.size();
        }

        @Override
        public List<Float> getXList() {
            return x_;
        }

        @Override
        public float getY(int index) {
            return y_.getFloat(index);
        }

        @Override
        public int getYCount() {
            return y_.size();
        }

        @Override
        public List<Float> getYList() {
            return y_;
        }

        public static Builder newBuilder(SignatureRawPath prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static SignatureRawPath parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static SignatureRawPath parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SignatureRawPath parseFrom(CodedInputStream data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SignatureRawPath parseFrom(CodedInputStream data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SignatureRawPath parseFrom(ByteString input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SignatureRawPath parseFrom(ByteString input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static SignatureRawPath parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SignatureRawPath parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SignatureRawPath parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static SignatureRawPath parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static final class Builder
        extends GeneratedMessageLite.Builder
        implements SignatureRawPathOrBuilder {
            public Builder addAllSize(Iterable<? extends Float> values) {
                copyOnWrite();
                ((SignatureRawPath) instance).addAllSize(values);
                return this;
            }

            public Builder addAllX(Iterable<? extends Float> values) {
                copyOnWrite();
                ((SignatureRawPath) instance).addAllX(values);
                return this;
            }

            public Builder addAllY(Iterable<? extends Float> values) {
                copyOnWrite();
                ((SignatureRawPath) instance).addAllY(values);
                return this;
            }

            public Builder addSize(float value) {
                copyOnWrite();
                ((SignatureRawPath) instance).addSize(value);
                return this;
            }

            public Builder addX(float value) {
                copyOnWrite();
                ((SignatureRawPath) instance).addX(value);
                return this;
            }

            public Builder addY(float value) {
                copyOnWrite();
                ((SignatureRawPath) instance).addY(value);
                return this;
            }

            public Builder clearHeight() {
                copyOnWrite();
                ((SignatureRawPath) instance).clearHeight();
                return this;
            }

            public Builder clearSize() {
                copyOnWrite();
                ((SignatureRawPath) instance).clearSize();
                return this;
            }

            public Builder clearWidth() {
                copyOnWrite();
                ((SignatureRawPath) instance).clearWidth();
                return this;
            }

            public Builder clearX() {
                copyOnWrite();
                ((SignatureRawPath) instance).clearX();
                return this;
            }

            public Builder clearY() {
                copyOnWrite();
                ((SignatureRawPath) instance).clearY();
                return this;
            }

            @Override
            public float getHeight() {
                return ((SignatureRawPath) instance).getHeight();
            }

            @Override
            public float getSize(int index) {
                return ((SignatureRawPath) instance).getSize(index);
            }

            @Override
            public int getSizeCount() {
                return ((SignatureRawPath) instance).getSizeCount();
            }

            @Override
            public List<Float> getSizeList() {
                return Collections.unmodifiableList(((SignatureRawPath) instance).getSizeList());
            }

            @Override
            public float getWidth() {
                return ((SignatureRawPath) instance).getWidth();
            }

            @Override
            public float getX(int index) {
                return ((SignatureRawPath) instance).getX(index);
            }

            @Override
            public int getXCount() {
                return ((SignatureRawPath) instance).getXCount();
            }

            @Override
            public List<Float> getXList() {
                return Collections.unmodifiableList(((SignatureRawPath) instance).getXList());
            }

            @Override
            public float getY(int index) {
                return ((SignatureRawPath) instance).getY(index);
            }

            @Override
            public int getYCount() {
                return ((SignatureRawPath) instance).getYCount();
            }

            @Override
            public List<Float> getYList() {
                return Collections.unmodifiableList(((SignatureRawPath) instance).getYList());
            }

            public Builder setHeight(float value) {
                copyOnWrite();
                ((SignatureRawPath) instance).setHeight(value);
                return this;
            }

            public Builder setSize(int index, float value) {
                copyOnWrite();
                ((SignatureRawPath) instance).setSize(index, value);
                return this;
            }

            public Builder setWidth(float value) {
                copyOnWrite();
                ((SignatureRawPath) instance).setWidth(value);
                return this;
            }

            public Builder setX(int index, float value) {
                copyOnWrite();
                ((SignatureRawPath) instance).setX(index, value);
                return this;
            }

            public Builder setY(int index, float value) {
                copyOnWrite();
                ((SignatureRawPath) instance).setY(index, value);
                return this;
            }

            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

    }

    public static interface SignatureRawPathOrBuilder
    extends MessageLiteOrBuilder {
        @Override
        public MessageLite getDefaultInstanceForType();

        public float getHeight();

        public float getSize(int index);

        public int getSizeCount();

        public List<Float> getSizeList();

        public float getWidth();

        public float getX(int index);

        public int getXCount();

        public List<Float> getXList();

        public float getY(int index);

        public int getYCount();

        public List<Float> getYList();

        public boolean isInitialized();
    }

}
