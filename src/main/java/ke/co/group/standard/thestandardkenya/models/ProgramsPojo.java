/*
 * Read-only program entry: a name and a time, both kept as strings, plus an image value held as an
 * int.
 */
package ke.co.group.standard.thestandardkenya.models;

public class ProgramsPojo {

    private String program_name;
    private String program_time;
    private int image;

    public String getProgram_name() {
        return program_name;
    }

    public String getProgram_time() {
        return program_time;
    }

    public int getImage() {
        return image;
    }
}
