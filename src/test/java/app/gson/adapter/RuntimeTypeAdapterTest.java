/*
 * Checks which adapter RuntimeTypeAdapter picks when a value's runtime class is a subclass of the
 * declared type.
 */
package app.gson.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.junit.Test;

import java.io.IOException;

import static org.junit.Assert.assertEquals;

public class RuntimeTypeAdapterTest {

    static class Shape {
        String name = "shape";
    }

    static class Circle extends Shape {
        int radius = 3;
    }

    @Test
    public void writesTheRuntimeSubclassUnlessTheDeclaredAdapterIsCustom() {
        Gson gson = new Gson();
        RuntimeTypeAdapter<Shape> adapter = new RuntimeTypeAdapter<>(gson, gson.getAdapter(Shape.class), Shape.class);
        // With Gson's reflective adapter declared, a Circle is written with Circle's fields,
        // subclass fields before inherited ones, while a plain Shape keeps only name.
        assertEquals("{\"radius\":3,\"name\":\"shape\"}", adapter.toJson(new Circle()));
        assertEquals("{\"name\":\"shape\"}", adapter.toJson(new Shape()));

        TypeAdapter<Shape> custom = new TypeAdapter<Shape>() {
            @Override
            public void write(JsonWriter out, Shape value) throws IOException {
                out.value(value.name);
            }

            @Override
            public Shape read(JsonReader in) {
                return null;
            }
        };
        // A custom declared adapter wins even for a Circle, so only the name string is written.
        assertEquals("\"shape\"", new RuntimeTypeAdapter<>(gson, custom, Shape.class).toJson(new Circle()));
    }
}
