/*
 * Holds a path string that is split into PathSegment objects only on first use by readFrom,
 * writeTo or getSegment. readFrom and writeTo then hand the given object to each segment in list
 * order. The resolved flag starts true, and ensureParsed sets it according to whether any segment
 * was produced. clear drops the path and resets every segment.
 */
package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.util.StringUtils;

import java.util.LinkedList;

public class PathVariable implements PathExpression {
	private String							path;
	private boolean							resolved	= true;
	private LinkedList<PathSegment>	segments;

	public PathVariable(String path) {
		this.path = path;
	}

	@Override
	public void clear() {
		path = null;
		if (segments != null) {
			for (PathSegment seg : segments) {
				seg.reset();
			}
			segments.clear();
			segments = null;
		}
	}

	@Override
	public void readFrom(WDObjet source) {
		ensureParsed();
		for (PathSegment seg : segments) {
			seg.readFrom(source);
		}
	}

	@Override
	public void setResolved(boolean resolved) {
		this.resolved = resolved;
	}

	@Override
	public boolean matches(String name) {
		boolean result = true;
		// A name that StringUtils.isEmpty accepts leaves the result true, so it matches any path.
		if (!StringUtils.isEmpty(name)) {
			String nameN = StringUtils.normalize(name.charAt(0) != ':' ? (':' + name) : name, 20, 0);
			String pathN = StringUtils.normalize(path, 20, 0);
			if (!pathN.equals(nameN)) {
				// A prefix match counts only when the next path character is a dot or colon, so
				// ":a" matches ":a.b" but not ":ab".
				if (pathN.startsWith(nameN)) {
					char ch = pathN.charAt(nameN.length());
					if (ch != '.' && ch != ':') {
						result = false;
					}
				}
				else {
					result = false;
				}
			}
		}
		return result;
	}

	@Override
	public WDObjet getPlaceholder() {
		return PLACEHOLDER;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public void writeTo(WDObjet cible) {
		ensureParsed();
		for (PathSegment seg : segments) {
			seg.writeTo(cible);
		}
	}

	public PathSegment getSegment(int index) {
		ensureParsed();
		// An index at or past the segment count gives null.
		return (segments != null && segments.size() > index) ? segments.get(index) : null;
	}

	public void ensureParsed() {
		if (segments == null) {
			segments = new LinkedList<PathSegment>();
			for (String segment : StringUtils.split(path)) {
				segments.add(new PathSegment(segment));
			}
			setResolved(!segments.isEmpty());
		}
	}

	@Override
	public boolean isResolved() {
		return resolved;
	}

}
