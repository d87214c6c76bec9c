package com.valrimex.utils;

import java.text.DateFormat;
import java.util.Date;

import org.simpleframework.xml.transform.Transform;

/**
 * Reads and writes dates in the project XML with the given date format. It is bound to
 * {@link Date} through a RegistryMatcher of the serializer.
 */
public class DateFormatTransformer implements Transform<Date> {

	private DateFormat dateFormat;

	/**
	 * Constructor.
	 * 
	 * @param dateFormat Format used for reading and writing dates.
	 */
	public DateFormatTransformer(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	/**
	 * Parses a date text, for example "2014-05-01 12:30:00" with the pattern yyyy-MM-dd HH:mm:ss.
	 */
	@Override
	public Date read(String value) throws Exception {
		return dateFormat.parse(value);
	}

	@Override
	public String write(Date value) throws Exception {
		return dateFormat.format(value);
	}
}
