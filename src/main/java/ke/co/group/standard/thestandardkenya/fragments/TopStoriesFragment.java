package ke.co.group.standard.thestandardkenya.fragments;

/**
 * The home screen's top stories: LocalFragment's "local_news" list under the name the home tab
 * and LocalFragment's log tag use.
 */
public class TopStoriesFragment extends LocalFragment {
}
