/*
 * Holds one exam question as Gson fills it from the server's JSON, and passes it between Android
 * components through Parcelable. Questions nest: child, describeChilds and promptChilds hold
 * further instances of this class. The parcel constructor and writeToParcel recurse through
 * CREATOR for those lists, so a whole tree travels in one parcel. Among the fields below the
 * client-only divider, only sectionStr, description, describeTitle, describeChilds, promptChilds
 * and isPlayer are parcelled. The parcel constructor must read exactly the sequence that
 * writeToParcel writes.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.testpager;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 试题通用实体类
 */
public class TestPaperEntity implements Parcelable {
    @SerializedName("id")
    public String id;           // 试题id
    @SerializedName("created")
    public String created;
    @SerializedName("supid")
    public int supid;
    @SerializedName("level")
    public int level;
    @SerializedName("pid")
    public String pid;
    @SerializedName("pager_id")
    public String pagerId;
    /**
     * categoryFlag is left out of both writeToParcel and the parcel constructor, so a copy rebuilt
     * from a parcel has it at 0 whatever the JSON held.
     */
    @SerializedName("category_flag")
    public int categoryFlag;    // 题型标示,后台用来区分预览 retell
    @SerializedName("category")
    public int category;
    @SerializedName("module_id")
    public int moduleId;
    @SerializedName("area_type")
    public int areaType;        // 卷纸类别
    @SerializedName("is_pager")
    public int isPager;
    @SerializedName("page_flag")
    public int pageFlag;
    @SerializedName("flag")
    public String flag;
    /**
     * Starts as an empty string. Gson builds the object through the public no-arg constructor, so
     * if the JSON omits astring the field stays "" rather than null.
     */
    @SerializedName("astring")
    public String astring = "";        // 英文原题
    @SerializedName("sense")
    public String sense;        // 汉语
    @SerializedName("sound_eng_pieces")
    public String soundEngPieces;
    @SerializedName("sound_eng")
    public String soundEng;
    @SerializedName("pic")
    public String pic;
    @SerializedName("answer")
    public String answer;
    /**
     * Shares the JSON key answer with the String field above. Because it is transient, Gson with
     * its default settings skips it, which also stops Gson from rejecting the class for declaring
     * the same JSON name twice. The list therefore comes only from client code or from a parcel.
     */
    @SerializedName("answer")
    public transient List<String> answers;      //     答案  (简答题)
    /**
     * Transient for the same reason as answers, so the answer key never fills it under default
     * Gson settings.
     */
    @SerializedName("answer")
    public transient List<AnswersEntity> answero;         // 多选题答案
    @SerializedName("score")
    public String score;        // 分值
    @SerializedName("explained")
    public String explained;    // 试题解析
    @SerializedName("stitle_type")
    public int stitleType;
    @SerializedName("skey_point")
    public String skeyPoint;    //  复合题使用，关键点（选择题）
    /**
     * Transient twin of skeyPoint under the same skey_point key; Gson skips it, but writeToParcel
     * still writes it as a typed list of AnswersEntity.
     */
    @SerializedName("skey_point")
    public transient List<AnswersEntity> skeyPoints;    //  复合题使用，关键点(数组的选择题)
    @SerializedName("wait_time")
    public double waitTime;             //       准备时间
    @SerializedName("answer_time")
    public double answerTime;           //       回答时间
    @SerializedName("speriod_time")
    public String speriodTime;          // 复合题使用参数
    @SerializedName("playnumber")
    public int playnumber;
    @SerializedName("playtime")
    public double playtime;
    @SerializedName("display")
    public int display;
    @SerializedName("eng_url")
    public String engUrl;               // 所有不分段的英文原文以逗号分割
    @SerializedName("sound_eng_url")
    public String soundEngUrl;          // 所有不分段的主音频以逗号分割
    @SerializedName("eng_pieces_url")
    public String engPiecesUrl;
    @SerializedName("pic_url")
    public String picUrl;               // 所有不分段的试题图片以逗号分割
    @SerializedName("engine_text")
    public String engineText;           // 引擎预置文本

    @SerializedName("answerStr")
    public String answerStr;            //用于客户端标记填空或选择自动填充的答案字符串
    /**
     * Sub-questions of this same type; writeTypedList parcels each child in full, including its
     * own child list.
     */
    @SerializedName("child")
    public List<TestPaperEntity> child;        //复合题时的小题
    @SerializedName("prepare_load_list")
    public PrepareLoadListEntity prepareLoadList;// 提前加载数据
    @SerializedName("pager")
    public PagerEntity pager;              // 套卷结构
    //////////////////////    以下字段 客户端自用 ///////////////////////
    public TestPaperEntity sectionStr;
    public TestPaperEntity description;
    public String describeTitle = ""; //描述题主标题用于设置描述题标题
    public List<TestPaperEntity> describeChilds; //描述题用于文本标题显示的题
    public List<TestPaperEntity> promptChilds; //提示题 (ABC)
    public boolean isPlayer; //判断是否是主音频
    /**
     * addViewFlag and every field below it down to originalFor174 are not written to the parcel,
     * so on a rebuilt object they come back as false or null.
     */
    public boolean addViewFlag; // 是否添加view 标记,只标记一次
    public List<TestPaperEntity> questionDesFor161; // 161复合题 问答列表（二级）
    public List<TestPaperEntity> questionFor171; // 171复合题 问答列表（二级）
    public List<TestPaperEntity> questionFor173; // 173复合题 问答列表（二级）
    public TestPaperEntity bigQuestion;     // 106 大题
    public TestPaperEntity bigQuestionDes;  // 106 大题 描述
    public TestPaperEntity bigQuestionDes2; // 提示组合
    public TestPaperEntity bigQuestionDesBeijin; //北京独有的“句子理解”的"第一种题"的描述
    public TestPaperEntity audioQuestionDesFor106;      // 106 音频 描述
    public TestPaperEntity dialogueFor171;  // 171 听对话
    public TestPaperEntity promptFor173;    // 173 听短文判断
    public TestPaperEntity questionFor174;  // 174 问答
    public TestPaperEntity promptFor174;    // 174 听短文回答
    public TestPaperEntity originalFor174;  // 174 听原文
    /**
     * Gson uses this no-arg constructor, so the initialisers of astring and describeTitle run
     * before JSON values are applied.
     */
    public TestPaperEntity() {

    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. A field added to one method at a
     * different position shifts every later read and corrupts the object.
     */
    protected TestPaperEntity(Parcel in) {
        id = in.readString();
        created = in.readString();
        supid = in.readInt();
        level = in.readInt();
        pid = in.readString();
        pagerId = in.readString();
        category = in.readInt();
        moduleId = in.readInt();
        areaType = in.readInt();
        isPager = in.readInt();
        pageFlag = in.readInt();
        flag = in.readString();
        astring = in.readString();
        sense = in.readString();
        soundEngPieces = in.readString();
        soundEng = in.readString();
        pic = in.readString();
        answer = in.readString();
        // createStringArrayList and createTypedArrayList return null when the writer passed a null
        // list, so these lists can be null after unparcelling.
        answers = in.createStringArrayList();
        answero = in.createTypedArrayList(AnswersEntity.CREATOR);
        score = in.readString();
        explained = in.readString();
        stitleType = in.readInt();
        skeyPoint = in.readString();
        skeyPoints = in.createTypedArrayList(AnswersEntity.CREATOR);
        waitTime = in.readDouble();
        answerTime = in.readDouble();
        speriodTime = in.readString();
        playnumber = in.readInt();
        playtime = in.readDouble();
        display = in.readInt();
        engUrl = in.readString();
        soundEngUrl = in.readString();
        engPiecesUrl = in.readString();
        picUrl = in.readString();
        engineText = in.readString();
        answerStr = in.readString();
        child = in.createTypedArrayList(TestPaperEntity.CREATOR);
        // readParcelable reads the class name stored by writeParcelable and loads that class with
        // the given loader; a null written here reads back as null.
        prepareLoadList = in.readParcelable(PrepareLoadListEntity.class.getClassLoader());
        pager = in.readParcelable(PagerEntity.class.getClassLoader());
        sectionStr = in.readParcelable(TestPaperEntity.class.getClassLoader());
        description = in.readParcelable(TestPaperEntity.class.getClassLoader());
        describeTitle = in.readString();
        describeChilds = in.createTypedArrayList(TestPaperEntity.CREATOR);
        promptChilds = in.createTypedArrayList(TestPaperEntity.CREATOR);
        // isPlayer travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        isPlayer = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // 0 means no flattened field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same sequence the parcel constructor reads, and each write method's type
        // (int, double, String, list) must match the read at the same position.
        dest.writeString(id);
        dest.writeString(created);
        dest.writeInt(supid);
        dest.writeInt(level);
        dest.writeString(pid);
        dest.writeString(pagerId);
        dest.writeInt(category);
        dest.writeInt(moduleId);
        dest.writeInt(areaType);
        dest.writeInt(isPager);
        dest.writeInt(pageFlag);
        dest.writeString(flag);
        dest.writeString(astring);
        dest.writeString(sense);
        dest.writeString(soundEngPieces);
        dest.writeString(soundEng);
        dest.writeString(pic);
        dest.writeString(answer);
        dest.writeStringList(answers);
        dest.writeTypedList(answero);
        dest.writeString(score);
        dest.writeString(explained);
        dest.writeInt(stitleType);
        dest.writeString(skeyPoint);
        dest.writeTypedList(skeyPoints);
        dest.writeDouble(waitTime);
        dest.writeDouble(answerTime);
        dest.writeString(speriodTime);
        dest.writeInt(playnumber);
        dest.writeDouble(playtime);
        dest.writeInt(display);
        dest.writeString(engUrl);
        dest.writeString(soundEngUrl);
        dest.writeString(engPiecesUrl);
        dest.writeString(picUrl);
        dest.writeString(engineText);
        dest.writeString(answerStr);
        dest.writeTypedList(child);
        dest.writeParcelable(prepareLoadList, flags);
        dest.writeParcelable(pager, flags);
        dest.writeParcelable(sectionStr, flags);
        dest.writeParcelable(description, flags);
        dest.writeString(describeTitle);
        dest.writeTypedList(describeChilds);
        dest.writeTypedList(promptChilds);
        dest.writeByte((byte) (isPlayer ? 1 : 0));
    }

    /**
     * Parcel, createTypedArrayList and readParcelable call this to rebuild instances;
     * createFromParcel delegates to the parcel constructor.
     */
    public static final Creator<TestPaperEntity> CREATOR = new Creator<TestPaperEntity>() {
        @Override
        public TestPaperEntity createFromParcel(Parcel in) {
            return new TestPaperEntity(in);
        }

        @Override
        public TestPaperEntity[] newArray(int size) {
            return new TestPaperEntity[size];
        }
    };

    @Override
    public String toString() {
        // Prints only id, so two questions with the same id look identical in logs.
        return "TestPaperEntity{" + "id='" + id + '\'' + '}';
    }
}
