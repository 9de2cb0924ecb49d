package com.drarevio.mercury.util;

import com.squareup.tape.ObjectQueue;
import com.squareup.tape.QueueFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * An {@link ObjectQueue} kept in a file, so its entries survive the process. Each entry is stored
 * as the bytes its {@link Converter} writes. A file error while adding, peeking or removing is
 * thrown as a RuntimeException, since ObjectQueue declares no checked exception.
 */
public class FileObjectQueue<T> implements ObjectQueue<T> {
    /**
     * Turns entries into bytes and back.
     */
    public interface Converter<T> {
        T from(byte[] bytes) throws IOException;

        void toStream(T o, OutputStream bytes) throws IOException;
    }

    /**
     * Thrown by a converter for bytes it cannot turn back into an entry. The queue drops such an
     * entry instead of failing on it again at every peek.
     */
    public static class TaskConverterFailedException extends IOException {
        public TaskConverterFailedException(String message) {
            super(message);
        }
    }

    private final QueueFile mQueueFile;
    private final Converter<T> mConverter;
    private Listener<T> mListener;

    /**
     * Opens the queue stored in file, creating the file when it does not exist.
     */
    public FileObjectQueue(File file, Converter<T> converter) throws IOException {
        mQueueFile = new QueueFile(file);
        mConverter = converter;
    }

    @Override public int size() {
        return mQueueFile.size();
    }

    @Override public final void add(T entry) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            mConverter.toStream(entry, bytes);
            mQueueFile.add(bytes.toByteArray());
        } catch (IOException e) {
            throw new RuntimeException("Failed to add entry.", e);
        }
        if (mListener != null) {
            mListener.onAdd(this, entry);
        }
    }

    /**
     * The head entry, or null when the queue is empty. Heads that the converter rejects are
     * removed first.
     */
    @Override public T peek() {
        try {
            while (true) {
                byte[] bytes = mQueueFile.peek();
                if (bytes == null) {
                    return null;
                }
                try {
                    return mConverter.from(bytes);
                } catch (TaskConverterFailedException e) {
                    Timber.w(e, "Dropping an entry that cannot be read back.");
                    mQueueFile.remove();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to peek.", e);
        }
    }

    @Override public final void remove() {
        try {
            mQueueFile.remove();
        } catch (IOException e) {
            throw new RuntimeException("Failed to remove.", e);
        }
        if (mListener != null) {
            mListener.onRemove(this);
        }
    }

    @Override public void setListener(Listener<T> listener) {
        mListener = listener;
    }
}
