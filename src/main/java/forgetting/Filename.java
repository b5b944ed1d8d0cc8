/*
 * Strips directories and the last extension from a path; for example, /a/b.owl with '/' and '.'
 * gives b.
 */
package forgetting;

public class Filename
{
	private String name;

	public Filename(String path, char separator, char extension)
	{
		name = path.substring(path.lastIndexOf(separator) + 1);
		if (name.indexOf(extension) >= 0)
			name = name.substring(0, name.lastIndexOf(extension));
	}

	public String filename()
	{
		return name;
	}
}
