/*
 * Reading builds a JavaType from the reflective type Retrofit passes, so generic targets such as a
 * list keep their element type; writing serialises to bytes tagged as UTF-8 JSON. The mapper given
 * to the constructor does all parsing and serialising, and the converter adds only stream handling
 * and exception translation.
 */
package com.drararex.service;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Retrofit 1 converter over a Jackson 1 ObjectMapper.
 */
public class JacksonConverter implements Converter {
	private static final String MIME_TYPE = "application/json; charset=UTF-8";

	private final ObjectMapper objectMapper;

	public JacksonConverter(ObjectMapper objectMapper) {
		this.objectMapper = objectMapper;
	}

	@Override
	public Object fromBody(TypedInput body, Type type) throws ConversionException {
		InputStream in = null;
		try {
			in = body.in();
			JavaType javaType = objectMapper.getTypeFactory().constructType(type);
			return objectMapper.readValue(in, javaType);
		} catch (IOException e) {
			// Stream and parse failures alike surface as ConversionException, the only checked
			// exception this method declares.
			throw new ConversionException(e);
		} finally {
			// in stays null when body.in() itself threw, so there is nothing to close; a failing
			// close is swallowed so it cannot replace the result or the original error.
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	@Override
	public TypedOutput toBody(Object object) {
		try {
			return new TypedByteArray(MIME_TYPE, objectMapper.writeValueAsBytes(object));
		} catch (IOException e) {
			// toBody declares no checked exception, so a serialisation failure is rethrown
			// unchecked.
			throw new RuntimeException(e);
		}
	}
}
