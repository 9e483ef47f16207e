// Stand-in for the Bukkit API: top-level settings, read from and written to a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();
	
	/**
	 * Paths are plain top-level keys here; Bukkit would split a dotted path into nested sections.
	 */
	public Object get(String path) {
		return values.get(path);
	}
	
	public String getString(String path) {
		final Object value = values.get(path);
		return value == null ? null : value.toString();
	}
	
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}
	
	public boolean contains(String path) {
		return values.containsKey(path);
	}
	
	public void set(String path, Object value) {
		if(value == null)
			values.remove(path);
		else
			values.put(path, value);
	}
	
	public void load(File file) throws IOException {
		// A missing file is silently skipped, while Bukkit's load(File) throws
		// FileNotFoundException.
		if(!file.exists())
			return;
		
		try(Reader reader = new FileReader(file)) {
			final Map<?, ?> map = new Yaml().load(reader);
			if(map != null)
				map.forEach((key, value) -> values.put(String.valueOf(key), value instanceof Map && "org.bukkit.Location".equals(((Map<?, ?>) value).get("==")) ? Location.deserialize((Map<?, ?>) value) : value));
		}
	}
	
	public void save(File file) throws IOException {
		final Map<String, Object> map = new LinkedHashMap<>();
		values.forEach((key, value) -> map.put(key, value instanceof Location ? ((Location) value).serialize() : value));
		final DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try(Writer writer = new FileWriter(file)) {
			new Yaml(options).dump(map, writer);
		}
	}
}
