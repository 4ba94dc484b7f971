/*
 * In-memory state of the stand-in news and upload server (stubserver.StubServer), not the real
 * service's data: seeded from stubs/server-data.json, then changed by the requests that reach the
 * server. Tests read (and may change) it through StubServer.start().state.
 */
package stubserver;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class State {

	public static class Category {
		public Long id;
		public String name;
		public Integer sortFlag;
		public String type;
		public Boolean homeShow;
		/** icon path on this server */
		public String url;
	}

	public static class Doc {
		public Long docId;
		public Long groupedCategoryId;
		public String topic;
		public String summary;
		/** HTML; paths starting with "/" are on this server */
		public String content;
		public String authors;
		public String docSource;
		public String homeThumb;
		/** video path on this server, only for type 5 */
		public String videoURL;
		public Integer type = 1;
		public Integer contentType = 1;
		public Integer commentNum = 0;
		public Integer docLevel = 0;
		public Integer goodNum = 0;
		public Integer badNum = 0;
		public Integer sortType = 2;
		public Integer topStick = 0;
		public Boolean commentStatus = true;
		public Boolean recommend = false;
		public Date createDate;
	}

	public static class User {
		public String loginName;
		public String password;
		public String question;
		public String answer;
		public String email;
		public String phoneNum;
		public String nikename;
		public String addr;
		public String avatar;
		/** one-time code given for a right answer, used by findPassword */
		public String code;
	}

	public static class Ad {
		public Long id;
		public Long appId;
		public String channelids;
		public String imageHrefs;
		public String path;
		public String hrefURL;
		public Integer type;
	}

	/** a tip sent to the upload server: its fields and its files */
	public static class Tip {
		public final Map<String, String> fields = new LinkedHashMap<>();
		public final List<Multipart.Part> files = new ArrayList<>();
	}

	public List<Category> categories;
	public List<Doc> docs;
	public List<User> users;
	public List<Ad> ads;
	public volatile int version;
	public final List<Tip> tips = new CopyOnWriteArrayList<>();
	/** multipart fields of each comment: loginName, docId, comment */
	public final List<Map<String, String>> comments = new CopyOnWriteArrayList<>();
	/** query of each statistics report */
	public final List<Map<String, String>> statistics = new CopyOnWriteArrayList<>();
	/** multipart fields of each push token registration: userName, token, status */
	public final List<Map<String, String>> tokens = new CopyOnWriteArrayList<>();
	/** subscribed category ids by device (IEMI) */
	public final Map<String, Set<Long>> subscriptions = new ConcurrentHashMap<>();

	/** Reads the seed; doc dates are shifted so that the newest doc is dated now. */
	static State load(String file) throws IOException {
		State s;
		try (Reader r = Files.newBufferedReader(Paths.get(file))) {
			s = StubServer.GSON.fromJson(r, State.class);
		}
		long newest = s.docs.stream().mapToLong(d -> d.createDate.getTime()).max().getAsLong();
		long shift = System.currentTimeMillis() - newest;
		for (Doc d : s.docs) {
			d.createDate = new Date(d.createDate.getTime() + shift);
		}
		s.categories = new CopyOnWriteArrayList<>(s.categories);
		s.docs = new CopyOnWriteArrayList<>(s.docs);
		s.users = new CopyOnWriteArrayList<>(s.users);
		s.ads = new CopyOnWriteArrayList<>(s.ads);
		return s;
	}

	public Category category(Long id) {
		return categories.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
	}

	public Doc doc(Long id) {
		return docs.stream().filter(d -> d.docId.equals(id)).findFirst().orElse(null);
	}

	public User user(String loginName) {
		return users.stream().filter(u -> u.loginName.equals(loginName)).findFirst().orElse(null);
	}
}
