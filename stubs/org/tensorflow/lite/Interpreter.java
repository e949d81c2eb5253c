// Stand-in for TensorFlow Lite's Interpreter (org.tensorflow.lite): the real one runs a model
// through TensorFlow Lite's native Android library, which no JVM here loads. This one takes the
// model's bytes and refuses to run it.
package org.tensorflow.lite;

import java.nio.ByteBuffer;

public class Interpreter {
    private final ByteBuffer model;

    public Interpreter(ByteBuffer model) {
        if (model == null) {
            throw new IllegalArgumentException("Model ByteBuffer should be non-null");
        }
        this.model = model;
    }

    public void run(Object input, Object output) {
        throw new IllegalStateException("TensorFlow Lite runtime is not available: cannot run the "
                + model.capacity() + "-byte model");
    }
}
