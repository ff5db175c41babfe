/*
 * Flattens one section of a test paper into the flat display list `mFinalTestPaperL`. The section
 * holds big questions, and each big question holds question entities. For each big question, it
 * looks at the category of its first usable child and picks a converter. The converter edits the
 * entities in place: it rewrites title text, removes head items from child lists, overwrites
 * categories and sets back-references (big question, descriptions, prompt lists, the `isPlayer`
 * flag). It then appends them, in order, to the list the caller supplied. The caller builds the
 * controller with the section and the output list, then calls one entry method once, because
 * entities are changed in place and a second pass would prefix titles again.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.text.TextUtils;
import android.util.Log;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 数据解析控制器(每个小题及其子题都单独做一次逻辑运算)
 */
public class TPDatasAnalysisController {
    /**
     * 总的解析后生成的数据结构列表
     */
    private List<TestPaperEntity> mFinalTestPaperL;
    /**
     * 当前部分，子节点为各大题
     */
    private TestPaperEntity mBigPartL;
    private static final String TAG = "DatasAnalysisController";

    /**
     * Keeps references to the caller's section and output list and copies neither; converters
     * append to that same list. If `partList` is null, both entry methods do nothing.
     */
    public TPDatasAnalysisController( TestPaperEntity partList,  List<TestPaperEntity> mFinalTestPaperL) {
        this.mBigPartL = partList;
        this.mFinalTestPaperL = mFinalTestPaperL;
    }

    /**
     * 遍历处理每个小部分指定处理方法
     */
    public void createBaseViewForChild() {
        // Each big question is handled on its own, so one big question's results are appended
        // before the next one starts. The output order follows the section's child order.
        if (mBigPartL != null) {
            List<TestPaperEntity> child = mBigPartL.child;
            if (child != null && child.size() > 0) {
                for (int i = 0; i < child.size(); i++) {
                    TestPaperEntity bigQuestion = child.get(i);
                    List<TestPaperEntity> childs = bigQuestion.child;
                    // `first` starts as a fresh entity, so the dispatch below reads a blank entity
                    // and not null when the big question has no children.
                    TestPaperEntity first = new TestPaperEntity();
                    boolean isTitle = false;
                    if (childs != null && childs.size() >= 1) {
                        first = childs.get(0);
                        // A first child with `stitleType` 3 or 2 is treated as a head. The big
                        // question gets its title, the head points back to it through
                        // `sectionStr`, and the head is removed from `childs` so converters don't
                        // emit it as a question.
                        if (first.stitleType == 3 || first.stitleType == 2) {
                            isTitle = true;
                            // 生成标题 以及标题上加总分
                            createTitle(bigQuestion);
                            // 去掉head
                            first.sectionStr = bigQuestion;
                            if (first.categoryFlag != 174769) {
                                childs.remove(0);
                            }
                        } else if (first.stitleType == 21) {
                            // 生成标题 以及标题上加总分
                            createTitle(bigQuestion);
                            // A head with `stitleType` 21 gets a title but stays in `childs` and
                            // leaves `isTitle` false. Dispatch then goes by this head's own
                            // category.
                            first.sectionStr = bigQuestion;
                        }
                    }
                    // When a head was removed, dispatch normally moves to the new first child.
                    // Example: a 106 head is removed and the next item is a 106 question, so
                    // `actualFirst` becomes that question. If the next item is 171, 173 or 174,
                    // dispatch stays on the removed head.
                    TestPaperEntity actualFirst = first;
                    // `isTitle` is only set when `childs` is non-null, so `childs.size()` here
                    // can't run on null.
                    if (isTitle && childs.size() >= 1) {
                        TestPaperEntity next = childs.get(0);
                        if (next.category != 171 && next.category != 174 && next.category != 173) {
                            // 非对话型 取去掉head后的第一项
                            actualFirst = childs.get(0);
                        }
                    }
                    // 遍历每道小题
                    if (actualFirst != null) {
                        // Only categories 106, 160, 161, 162, 171, 173 and 174 produce output. A
                        // big question whose `actualFirst` has any other category adds nothing.
                        if (actualFirst.category == 106) {
                            // 根据每道选择题的数据 进行数据变换
                            convertChoiceQuestionsDatasFor106(actualFirst, childs, first);
                        } else if (actualFirst.category == 160) {
                            // Category 160 with flag 1607691 goes through the grouping path, with
                            // the head as the description parameter.
                            if (actualFirst.categoryFlag == 1607691) {
                                // 看句子跟读
                                convertFor173With174(bigQuestion, first, childs);
                            } else {
                                // 口语朗读
                                convertReadAloudQuestionsDatasFor160(childs, first);
                            }
                        } else if (actualFirst.category == 161) {
                            // 根据数据走流程
                            convertFor161(bigQuestion, childs);
                        } else if (actualFirst.category == 162) {
                            // 根据每道题的数据 进行数据变换
                            convertOralExpressionQuestionsDatasFor162(actualFirst, childs, first);
                        } else if (actualFirst.category == 171) {
                            // 口语对话
                            if (actualFirst.categoryFlag == 171020 || actualFirst.categoryFlag == 171755) {
                                // Flags 171020 and 171755 send dialogue questions down the same
                                // grouping path as 173, not to `convertFor171`.
                                convertFor173With174(bigQuestion, actualFirst, childs);
                            } else {
                                // 根据数据走流程
                                convertFor171(bigQuestion, actualFirst, childs);
                            }
                        } else if (actualFirst.category == 174) {
                            if (actualFirst.categoryFlag == 174769) {
                                //【 全文翻译 】大题本身作为一条数据
                                List<TestPaperEntity> detailList = new ArrayList<>();
                                bigQuestion.stitleType = 21;
                                bigQuestion.categoryFlag = 174769;
                                bigQuestion.category = 174;
                                detailList.add(bigQuestion);
                                convertFor173(bigQuestion, actualFirst, detailList);
                            } else {
                                // Other 174 big questions go through `convertFor174`, which merges
                                // children by page.
                                convertFor174(bigQuestion, actualFirst, childs);
                            }
                        } else if (actualFirst.category == 173) {
                            convertFor173With174(bigQuestion, actualFirst, childs);
                        }
                    }
                }
            }
            // The logged size is the running total for the whole list, not just this section,
            // because the list is shared with the caller.
            Log.w(TAG, "size: " + mFinalTestPaperL.size() + "  content: " + mFinalTestPaperL);
        }
    }

    /**
     * 处理选择题 根据选择题的条数
     *
     * @param childs
     */
    private void convertChoiceQuestionsDatasFor106(final TestPaperEntity first, final List<TestPaperEntity> childs, TestPaperEntity bigQuestionDes) {
        // Here `first` is the dispatched question and `bigQuestionDes` is the head. A question
        // that is not `stitleType` 21 means each child is one standalone choice question.
        // Otherwise each child is a group with its own options.
        if (first.stitleType != 21) {
            // 该部分里 只有 【题目】
            for (int i = 0; i < childs.size(); i++) {
                TestPaperEntity currentQuestion = childs.get(i);
                // Only the first emitted question of the big question is marked playable.
                currentQuestion.isPlayer = i == 0;
                // 非自定义布局的 填充北京为描述
                currentQuestion.description = bigQuestionDes;
                // 选项加上A B C前缀
                currentQuestion.astring = currentQuestion.flag + ". " + currentQuestion.astring;
                // The category is forced to 106, so the rendering side treats every item as a
                // choice question whatever category it had before.
                currentQuestion.category = 106;
                // 放到最终的列表中
                mFinalTestPaperL.add(currentQuestion);
                Log.w(TAG, "smallQuestionL: " + currentQuestion.isPlayer);
            }
        } else {
            // head + 题目
            for (int i = 0; i < childs.size(); i++) {
                TestPaperEntity currentQuestion = childs.get(i);
                currentQuestion.description = bigQuestionDes;
                currentQuestion.isPlayer = i == 0;
                List<TestPaperEntity> smallList = new ArrayList<>();
                // A `stitleType` 3 child has no options of its own, so its new child list holds
                // only itself.
                if (currentQuestion.stitleType == 3) {
                    smallList.add(currentQuestion);
                } else if (currentQuestion.stitleType == 21) {
                    // For `stitleType` 21 groups, `child` must not be null, because it is read
                    // without a check.
                    List<TestPaperEntity> optionChilds = currentQuestion.child;
                    TestPaperEntity optionDescribeItem = null;
                    for (int j = 0; j < optionChilds.size(); j++) {
                        TestPaperEntity optionItem = optionChilds.get(j);
                        // Each option is linked to the most recent `stitleType` 6 item before it,
                        // or to null if none came first. Example: [6:D1, 2:A, 2:B, 6:D2, 2:C]
                        // gives A and B the description D1 and C the description D2.
                        if (optionItem.stitleType != 6) {
                            // stitleType = 2 代表是选项  6 代表是描述  3代表是（单选 / 多选）（听力.... 等等）
                            optionItem.description = optionDescribeItem;
                            // 选项加上A B C前缀
                            optionItem.astring = optionItem.flag + ". " + optionItem.astring;
                            smallList.add(optionItem);
                        } else {
                            // 记录最近的描述
                            optionDescribeItem = optionItem;
                        }
                    }
                }
                // The original child list is replaced, so `stitleType` 6 items drop out of it. A
                // child whose `stitleType` is neither 3 nor 21 ends up with an empty list.
                currentQuestion.child = (smallList);
                // 放到最终的列表中
                mFinalTestPaperL.add(currentQuestion);
            }
        }
        Log.w(TAG, "convertChoiceQuestionsDatasFor106");
    }

    /**
     * 口语朗读题 160
     *
     * @param childs
     */
    private void convertReadAloudQuestionsDatasFor160(List<TestPaperEntity> childs, TestPaperEntity bigQuestionDes) {
        // Empty or null input adds nothing.
        if (childs != null && childs.size() != 0) {
            // A single prompt list is shared by the whole call. Each `stitleType` 5 item gets a
            // reference to the same list object, so it also sees `stitleType` 2 items that come
            // after it. Example: [2a, 5x, 2b, 5y] gives both x and y the list [2a, 2b].
            List<TestPaperEntity> dialogueFor160 = new ArrayList<>();
            for (int i = 0; i < childs.size(); i++) {
                TestPaperEntity question = childs.get(i);
                if (question.stitleType == 2) {
                    // 选项 空
                    dialogueFor160.add(question);
                } else if (question.stitleType == 5) {
                    // 【朗读】
                    question.promptChilds = dialogueFor160; // 添加 选项
                    question.description = bigQuestionDes;// 描述
                    // Every read-aloud item is playable, unlike the choice path where only index 0
                    // is.
                    question.isPlayer = true;
                    question.category = 160;
                    // 放到最终的列表中
                    mFinalTestPaperL.add(question);
                }
            }
        }
    }

    /**
     * A second entry point. It creates no titles and strips no heads. Through `buildQuestion`,
     * only big questions whose first child is category 161 add anything to the list; 106, 160 and
     * 162 are only logged.
     */
    public void createBaseViewForChildNew() {
        if (mBigPartL != null) {
            List<TestPaperEntity> child = mBigPartL.child;
            if (child != null && child.size() > 0) {
                // 遍历每道小题
                for (int i = 0; i < child.size(); i++) {
                    // 组装大题出去
                    TestPaperEntity bigQuestion = child.get(i);
                    List<TestPaperEntity> questions = bigQuestion.child;
                    buildQuestion(bigQuestion, questions);
                }
            }
            Log.w(TAG, "buildQuestion：" + mFinalTestPaperL);
        }
    }

    /**
     * 根据题的category 拼装对应的View类型
     *
     * @param bigQuestion
     * @param questions
     */
    private void buildQuestion(TestPaperEntity bigQuestion, List<TestPaperEntity> questions) {
        // A big question with a null or empty child list, or a null first child, is skipped
        // without output.
        if (questions == null || questions.size() <= 0) {
            return;
        }
        TestPaperEntity firstQuestion = questions.get(0);
        if (firstQuestion == null) {
            return;
        }
        switch (firstQuestion.category) {
            case 106:
                // 选择题
                Log.w(TAG, "106 -- 选择题：" + firstQuestion.id);
                break;
            case 160:
                // 口语朗读
                Log.w(TAG, "160 -- 口语朗读：" + firstQuestion.id);
                break;
            case 161:
                // 情景问答，口语朗读。数据为一组数据
                Log.w(TAG, "161 -- 情景问答：" + firstQuestion.id);
                convertFor161(bigQuestion, questions);
                break;
            case 162:
                // 口语表达
                Log.w(TAG, "162 -- 口头表达：" + firstQuestion.id);
                break;
            default:
                break;
        }
    }

    /**
     * 口语朗读（情景问答）
     *
     * @param bigQuestion   大题
     * @param smallQuestion 变成了list
     */
    private void convertFor161(TestPaperEntity bigQuestion, List<TestPaperEntity> smallQuestion) {
        // Each child is a group, and its `categoryFlag` decides the layout: 0, 1 and 161010 each
        // have their own branch, and every other flag goes through `convertFor173`.
        if (null != smallQuestion && smallQuestion.size() > 0) {
            for (int i = 0; i < smallQuestion.size(); i++) {
                TestPaperEntity listIndex = smallQuestion.get(i);
                if (listIndex == null) {
                    continue;
                }
                int categoryFlag = listIndex.categoryFlag;
                // -- 引导语  问题  答案
                if (categoryFlag == 0) {
                    // 题目描述
                    TestPaperEntity questionDesFor161New = null;
                    // 选项列表
                    List<TestPaperEntity> option = new ArrayList<>();
                    // 题目描述
                    List<TestPaperEntity> questionDesFor161 = new ArrayList<>();
                    // In this flag-0 branch, the last `stitleType` 3 grandchild becomes the shared
                    // description, all `stitleType` 2 grandchildren are collected, and
                    // `stitleType` 5 grandchildren become the emitted questions.
                    List<TestPaperEntity> serialQuestionList = listIndex.child;
                    if (serialQuestionList != null && serialQuestionList.size() > 0) {
                        for (int k = 0; k < serialQuestionList.size(); k++) {
                            TestPaperEntity que = serialQuestionList.get(k);
                            if (que == null) {
                                continue;
                            }
                            if (que.stitleType == 3) {
                                questionDesFor161New = que;
                            }
                            if (que.stitleType == 2) {
                                // 先存起来 有可能有选项
                                questionDesFor161.add(que);
                            }
                            if (que.stitleType == 5) {
                                // 选项list 一般就一个数据
                                option.add(que);
                            }
                        }
                    }
                    if (option.size() > 0) {
                        for (int j = 0; j < option.size(); j++) {
                            TestPaperEntity question = option.get(j);
                            if (question != null) {
                                // 把大题以及大题描述 赋值进去
                                question.bigQuestion = bigQuestion;
                                question.bigQuestionDes = questionDesFor161New;
                                // All questions in one group share the same `questionDesFor161`
                                // list object.
                                question.questionDesFor161 = questionDesFor161;
                                // Only the first `stitleType` 5 item in each group is playable, so
                                // every group starts with one playable item.
                                question.isPlayer = j == 0;

                            }
                            // 放到最终的列表中
                            mFinalTestPaperL.add(question);
                            Log.w(TAG, "question: " + question);
                        }
                    }
                } else if (categoryFlag == 1) {
                    // 描述
                    TestPaperEntity bigQuestionDesFor161 = null;
                    // 选项列表
                    List<TestPaperEntity> option = new ArrayList<>();
                    // 题目描述
                    List<TestPaperEntity> questionDesFor161 = new ArrayList<>();
                    List<TestPaperEntity> serialQuestionList = listIndex.child;
                    if (serialQuestionList != null && serialQuestionList.size() > 0) {
                        for (int z = 0; z < serialQuestionList.size(); z++) {
                            TestPaperEntity que = serialQuestionList.get(z);
                            if (que == null) {
                                continue;
                            }
                            // Unlike flag 0, each `stitleType` 3 item adds a new synthetic entry
                            // (category 161, playable) as soon as it is seen. That entry therefore
                            // comes before the group's `stitleType` 5 questions in the output.
                            if (que.stitleType == 3) {
                                bigQuestionDesFor161 = que;
                                // 看有没有问题 有些有  有些没有
                                // 放到最终的列表中
                                TestPaperEntity resetQuestionFor161 = new TestPaperEntity();
                                resetQuestionFor161.bigQuestion = bigQuestion;
                                resetQuestionFor161.bigQuestionDes = que;
                                resetQuestionFor161.categoryFlag = listIndex.categoryFlag;
                                resetQuestionFor161.category = 161;
                                resetQuestionFor161.isPlayer = true;
                                mFinalTestPaperL.add(resetQuestionFor161);
                            }
                            if (que.stitleType == 2) {
                                // 先存起来 有可能有选项
                                questionDesFor161.add(que);
                            }
                            if (que.stitleType == 5) {
                                // 选项list 一般就一个数据
                                option.add(que);
                            }
                        }
                    }
                    if (option.size() > 0) {
                        for (int j = 0; j < option.size(); j++) {
                            TestPaperEntity question = option.get(j);
                            if (question != null) {
                                // 把大题以及大题描述 赋值进去
                                question.bigQuestion = bigQuestion;
                                // This holds the last `stitleType` 3 item seen, so when there are
                                // several, the questions point to the final one.
                                question.bigQuestionDes = bigQuestionDesFor161;
                                question.questionDesFor161 = questionDesFor161;
                                question.isPlayer = j == 0;
                            }
                            // 放到最终的列表中
                            mFinalTestPaperL.add(question);
                            Log.w(TAG, "question: " + question);
                        }
                    }
                } else if (categoryFlag == 161010) {
                    // stitleType=21：一个【组】里面的内容都显示为1个题目 所以bigQuestionDesFor161（不是数组） 然后 option是数组
                    // 选项描述
                    TestPaperEntity bigQuestionDesFor161 = null;
                    // 选项列表
                    List<TestPaperEntity> option = new ArrayList<>();

                    List<TestPaperEntity> serialQuestionList = null;
                    // stitleType=21 时组本身作为大题描述
                    TestPaperEntity groupHead = null;
                    List<TestPaperEntity> questionDesFor161 = new ArrayList<>();
                    TestPaperEntity bigQuestionDesFor171 = null;

                    // The group serves as the big-question description only when it is
                    // `stitleType` 21; otherwise `bigQuestionDes` becomes null.
                    if (listIndex.stitleType == 21) {
                        groupHead = listIndex;
                    }
                    serialQuestionList = listIndex.child;

                    if (serialQuestionList != null && serialQuestionList.size() > 0) {
                        for (int k = 0; k < serialQuestionList.size(); k++) {
                            TestPaperEntity que = serialQuestionList.get(k);
                            if (que == null) {
                                continue;
                            }
                            // Both 3 and 2 overwrite the same variable, so the last such item in
                            // the group becomes the description.
                            if (que.stitleType == 3 || que.stitleType == 2) {
                                // 3  和2 都差不多算是题目描述
                                bigQuestionDesFor161 = que;
                            }

                            if (que.stitleType == 6) {
                                // 对话描述
                                bigQuestionDesFor171 = que;
                            }

                            if (que.stitleType == 5) {
                                // 选项list 一般就一个数据
                                option.add(que);
                            }
                        }
                    }

                    if (option.size() > 0) {
                        for (int j = 0; j < option.size(); j++) {
                            TestPaperEntity question = option.get(j);
                            if (question != null) {
                                // 把大题以及大题描述 赋值进去
                                question.bigQuestion = bigQuestion;
                                question.bigQuestionDes = groupHead;
                                // In this branch nothing is added to `questionDesFor161`, so each
                                // question gets an empty list.
                                question.questionDesFor161 = questionDesFor161;
                                question.dialogueFor171 = bigQuestionDesFor171;
                                question.description = bigQuestionDesFor161;
                                // Playability here follows the group's index `i`, not the option's
                                // index. Every option in group 0 is playable, and options in later
                                // groups are not.
                                question.isPlayer = i == 0;
                            }
                            // 放到最终的列表中
                            mFinalTestPaperL.add(question);
                            Log.w(TAG, "question: " + question);
                        }
                    }
                } else {
                    // 其他类型按173的方式处理
                    List<TestPaperEntity> target = new ArrayList<>();
                    // 设置播放
                    listIndex.isPlayer = i == 0;
                    target.add(listIndex);
                    convertFor173(bigQuestion, null, target);
                }
            }
        }
    }

    /**
     * 口语对话（情景对话）
     *
     * @param question
     */
    private void convertFor171(TestPaperEntity bigQuestion, TestPaperEntity bigQuestionDes, List<TestPaperEntity> question) {
        if (question != null && question.size() > 0) {
            for (int i = 0; i < question.size(); i++) {
                TestPaperEntity que = question.get(i);
                // Only `stitleType` 21 items are emitted, and their `child` list must not be null.
                // Items must also not be null, because `stitleType` is read without a check.
                if (que.stitleType == 21) {
                    List<TestPaperEntity> serialQuestionList = que.child;
                    TestPaperEntity dialogueFor171 = null;
                    List<TestPaperEntity> questionFor171 = new ArrayList<>();
                    for (int j = 0; j < serialQuestionList.size(); j++) {
                        TestPaperEntity serialQuestion = serialQuestionList.get(j);
                        // The last `stitleType` 6 child becomes the dialogue. Every `stitleType` 5
                        // child is gathered as a question of this item.
                        if (serialQuestion.stitleType == 6) {
                            // 【对话描述】
                            // 内容会显示在controller
                            dialogueFor171 = serialQuestion;
                        } else if (serialQuestion.stitleType == 5) {
                            // 选项 有几个添加几个
                            questionFor171.add(serialQuestion);
                        }
                    }
                    que.bigQuestion = bigQuestion;
                    que.bigQuestionDes = bigQuestionDes;
                    que.questionFor171 = questionFor171;
                    que.dialogueFor171 = dialogueFor171;
                    // `i` counts all items, including those that are not 21. If item 0 is not
                    // `stitleType` 21, no emitted item is playable.
                    que.isPlayer = i == 0;
                    // 放到最终的列表中
                    mFinalTestPaperL.add(que);
                }
            }
        }
    }

    /**
     * 口语对话（分角色情景对话） 020
     *
     * @param question
     */
    private void convertFor171_020(TestPaperEntity bigQuestion, TestPaperEntity bigQuestionDes, List<TestPaperEntity> question) {
        if (question != null && question.size() > 0) {
            // `questionIndex` counts only `stitleType` 21 groups and starts at 1, so the first
            // group has index 1 even when other items come before it.
            int questionIndex = 0;
            for (int i = 0; i < question.size(); i++) {
                TestPaperEntity que = question.get(i);
                if (que.stitleType == 21) {
                    questionIndex++;
                    List<TestPaperEntity> serialQuestionList = que.child;
                    TestPaperEntity dialogueFor171 = null;
                    List<TestPaperEntity> questionFor171 = new ArrayList<>();
                    List<TestPaperEntity> questionDesFor161 = new ArrayList<>();
                    for (int j = 0; j < serialQuestionList.size(); j++) {
                        TestPaperEntity serialQuestion = serialQuestionList.get(j);
                        if (serialQuestion.stitleType == 2) {
                            // In the first group, prompt items at positions 0 and 1 are playable.
                            // In later groups only position 1 is, and only when it is a
                            // `stitleType` 2 item.
                            if (questionIndex == 1 && j == 0) {
                                serialQuestion.isPlayer = true;
                            }
                            if (j == 1) {
                                serialQuestion.isPlayer = true;
                            }
                            questionDesFor161.add(serialQuestion);
                        } else if (serialQuestion.stitleType == 6) {
                            // 【对话】
                            // 内容会显示在controller
                            dialogueFor171 = serialQuestion;
                        } else if (serialQuestion.stitleType == 5) {
                            // 选项 有几个添加几个
                            questionFor171.add(serialQuestion);
                        }
                    }
                    que.bigQuestion = bigQuestion;
                    que.bigQuestionDes = bigQuestionDes;
                    que.questionFor171 = questionFor171;
                    que.dialogueFor171 = dialogueFor171;
                    que.questionDesFor161 = questionDesFor161;
                    // Only the first `stitleType` 21 group is marked playable.
                    que.isPlayer = questionIndex == 1;
                    // 放到最终的列表中
                    mFinalTestPaperL.add(que);
                }
            }
        }
    }

    /**
     * 口语对话（情景对话） 173 看句子翻译. 看句子朗读 (174类型)
     * 按题型分组后依次交给173处理
     */
    private void convertFor173With174(TestPaperEntity paper, TestPaperEntity testBigQuestion, List<TestPaperEntity> allSentenceFrom) {
        // Items are sorted into buckets by category and handed on bucket by bucket. The output
        // order is 173, 174, 171, 161, 160 with flag 1607691, then the other 160 items, whatever
        // the input order. Items of any other category are dropped.
        if (allSentenceFrom == null || allSentenceFrom.size() <= 0) {
            return;
        }
        List<TestPaperEntity> result173 = new ArrayList<>();
        List<TestPaperEntity> result174 = new ArrayList<>();
        List<TestPaperEntity> result171 = new ArrayList<>();
        List<TestPaperEntity> result161 = new ArrayList<>();
        List<TestPaperEntity> result160 = new ArrayList<>();
        List<TestPaperEntity> result160For693 = new ArrayList<>();
        for (int i = 0; i < allSentenceFrom.size(); i++) {
            TestPaperEntity item = allSentenceFrom.get(i);
            if (item == null) {
                continue;
            }
            if (item.category == 173) {
                result173.add(item);
            } else if (item.category == 174) {
                // 174 items without flag 174769 get `addViewFlag` set. `convertFor173` then leaves
                // their `bigQuestion` unset.
                if (item.categoryFlag != 174769) {
                    // 隐藏题目
                    item.addViewFlag = true;
                }
                result174.add(item);
            } else if (item.category == 171) {
                result171.add(item);
            } else if (item.category == 161) {
                result161.add(item);
            } else if (item.category == 160) {
                if (item.categoryFlag == 1607691) {
                    result160For693.add(item);
                } else {
                    // The item's own `categoryFlag` is overwritten, so the 1600 value is still
                    // there after this call.
                    item.categoryFlag = 1600;
                    result160.add(item);
                }
            }
        }
        if (result173 != null && result173.size() > 0) {
            // Each bucket is a separate call, so `i == 0` in `convertFor173` restarts and the
            // first item of every bucket is playable.
            convertFor173(paper, testBigQuestion, result173);
        }
        if (result174 != null && result174.size() > 0) {
            convertFor173(paper, testBigQuestion, result174);
        }
        if (result171 != null && result171.size() > 0) {
            convertFor173(paper, testBigQuestion, result171);
        }
        if (result161 != null && result161.size() > 0) {
            convertFor173(paper, testBigQuestion, result161);
        }
        if (result160For693 != null && result160For693.size() > 0) {
            convertFor173(paper, testBigQuestion, result160For693);
        }
        if (result160 != null && result160.size() > 0) {
            convertFor173(paper, testBigQuestion, result160);
        }
    }

    /**
     * 口语对话（情景对话）
     *
     * @param question
     */
    private void convertFor173(TestPaperEntity bigQuestion, TestPaperEntity bigQuestionDes, List<TestPaperEntity> question) {
        // Only `stitleType` 21 items are emitted. Each one carries its sub-items in
        // `questionFor173`.
        if (question != null && question.size() > 0) {
            for (int i = 0; i < question.size(); i++) {
                TestPaperEntity que = question.get(i);
                if (que == null) {
                    continue;
                }

                List<TestPaperEntity> questionFor173 = new ArrayList<>();
                // 173的bigQuestion指向 大组标题
                if (que.stitleType == 21) {
                    if (que.category == 173) {
                        questionFor173.add(que);
                    }

                    List<TestPaperEntity> serialQuestionList = que.child;

                    // For flag 174769 the group is swapped for its first child, and that child is
                    // removed from the group's child list. All later assignments go to the child,
                    // and the group itself is not emitted.
                    if (serialQuestionList != null && serialQuestionList.size() > 0 && que.categoryFlag == 174769) {
                        // 头部重复 取第一个子项代替
                        que = serialQuestionList.get(0);
                        // 头部不多余
                        serialQuestionList.remove(0);
                    }

                    for (int j = 0; serialQuestionList != null && j < serialQuestionList.size(); j++) {
                        TestPaperEntity serialQuestion = serialQuestionList.get(j);
                        // Each 174769 `stitleType` 5 child copies its id onto the emitted item, so
                        // the last such child's id wins.
                        if (serialQuestion != null && serialQuestion.categoryFlag == 174769) {
                            if (serialQuestion.stitleType == 5) {
                                que.id = serialQuestion.id;
                            }
                        }
                        // 把数据往控制器里装
                        questionFor173.add(serialQuestion);
                    }

                    // When `addViewFlag` is set, neither `bigQuestion` nor the passed description
                    // is written, so those fields keep whatever they held before.
                    if (!que.addViewFlag) {
                        que.bigQuestion = bigQuestion;

                        if (que.category == 173) {
                            que.bigQuestionDes = bigQuestionDes;
                        }
                    }

                    // Items that are not 173 use themselves as their description. A 173 item gets
                    // the passed description only when `addViewFlag` is false.
                    if (que.category != 173) {
                        que.bigQuestionDes = que;
                    }
                    que.questionFor173 = questionFor173;

                    if (que.category != 161) {
                        que.isPlayer = i == 0;
                    }

                    // 放到最终的列表中
                     mFinalTestPaperL.add(que);
                }
            }
        }
    }

    /**
     * 口语表达
     *
     * @param question
     */
    private void converFor161with171(TestPaperEntity bigQuestion, TestPaperEntity question) {
        // The description defaults to `question` itself and is replaced by the last `stitleType` 3
        // child, if there is one.
        List<TestPaperEntity> option = new ArrayList<>();
        List<TestPaperEntity> questionDesFor161 = new ArrayList<>();
        List<TestPaperEntity> serialQuestionList = question.child;
        // 没有题目描述时沿用传入的题目
        TestPaperEntity bigQuestionDesFor161 = question;
        if (serialQuestionList != null && serialQuestionList.size() > 0) {
            for (int j = 0; j < serialQuestionList.size(); j++) {
                TestPaperEntity serialQuestion = serialQuestionList.get(j);
                if (serialQuestion == null) {
                    continue;
                }
                if (serialQuestion.stitleType == 3) {
                    bigQuestionDesFor161 = serialQuestion;
                }
                if (serialQuestion.stitleType == 2) {
                    // 先存起来 有可能有选项
                    serialQuestion.isPlayer = j == 0;
                    questionDesFor161.add(serialQuestion);
                }
                if (serialQuestion.stitleType == 5) {
                    // 选项list 一般就一个数据
                    option.add(serialQuestion);
                }
            }
        }

        if (option.size() > 0) {
            for (int a = 0; a < option.size(); a++) {
                TestPaperEntity question1 = option.get(a);
                if (question1 != null) {
                    // 把大题以及大题描述 赋值进去
                    question1.bigQuestion = bigQuestion;
                    question1.bigQuestionDes = bigQuestionDesFor161;
                    question1.questionDesFor161 = questionDesFor161;
                    // Only the first option is playable, and all options share the same prompt
                    // list.
                    question1.isPlayer = a == 0;
                }
                // 放到最终的列表中
                mFinalTestPaperL.add(question1);
                Log.w(TAG, "question: " + question1);
            }
        }
    }

    /**
     * 口语表达
     */
    private void convertOralExpressionQuestionsDatasFor162(TestPaperEntity bigQuestion, List<TestPaperEntity> question, TestPaperEntity bigQuestionDes) {
        // Works like the read-aloud path: one prompt list shared by every `stitleType` 5 item of
        // the call. `question` must not be null, because there is no check.
        List<TestPaperEntity> dialogueFor160 = new ArrayList<>();
        for (int i = 0; i < question.size(); i++) {
            TestPaperEntity que = question.get(i);
            if (que.stitleType == 2) {
                // 选项 空
                dialogueFor160.add(que);
            } else if (que.stitleType == 5) {
                // 【表达】
                que.promptChilds = dialogueFor160; // 添加 选项
                que.description = bigQuestionDes;// 描述
                que.isPlayer = true;
                // Forcing category 160 makes these items render the same way as read-aloud items.
                que.category = 160; // 按160的布局显示
                // 放到最终的列表中
                mFinalTestPaperL.add(que);
            }
        }
        Log.w(TAG, "convertOralExpressionQuestionsDatasFor162");
    }

    /**
     * 题目加总分  型如 2 看句子翻译 (计20分)
     *
     * @param question
     */
    private void createTitle(TestPaperEntity question) {
        if (question != null) {
            // `score` must be empty, null or parse as a double, because `Double.parseDouble`
            // throws `NumberFormatException` for other text. Example: flag "2", astring "Look and
            // translate", score "20" gives "2 Look and translate (计20分)". With score "0" or empty,
            // the result is "2 Look and translate".
            if (TextUtils.isEmpty(question.score) || Double.parseDouble(question.score) <= 0) {
                question.astring = question.flag + " " + question.astring;
            } else {
                question.astring = question.flag + " " + question.astring + " (计" + question.score + "分)";
            }
        }
    }

    /**
     * 课文翻译
     */
    private void convertFor174(TestPaperEntity paper, TestPaperEntity testBigQuestion, List<TestPaperEntity> sentenceFrom) {
        // The first item always goes through `convertFor173`, and so does any item with flag
        // 161020. For every other item, child 0 is kept only as a sub-description and later
        // children are grouped by `pageFlag`.
        if (sentenceFrom == null || sentenceFrom.size() <= 0) {
            return;
        }
        for (int i = 0; i < sentenceFrom.size(); i++) {

            TestPaperEntity item = sentenceFrom.get(i);

            if (i == 0) {
                // 第一项按173处理
                List<TestPaperEntity> result173 = new ArrayList<>();
                result173.add(item);
                convertFor173(paper, testBigQuestion, result173);
            } else if (item.categoryFlag == 161020) {
                List<TestPaperEntity> result173 = new ArrayList<>();
                result173.add(item);
                convertFor173(paper, testBigQuestion, result173);
            } else {
                TestPaperEntity itemHead = null;
                TestPaperEntity resetQuestionFor174 = null;
                // `pageFlag` resets for each item, so grouping never joins children of different
                // items.
                int pageFlag = -1;
                List<TestPaperEntity> serialQuestionList = item.child;
                if (serialQuestionList != null && serialQuestionList.size() > 0) {
                    for (int z = 0; z < serialQuestionList.size(); z++) {
                        TestPaperEntity serialQuestion = serialQuestionList.get(z);
                        // 第一个数据要么是题目 要么是描述
                        if (z == 0) {
                            itemHead = serialQuestion;
                        } else {
                            // 同一页的数据合并到上一个题目中
                            if (serialQuestion.pageFlag == pageFlag) {
                                // If the first child after the head has `pageFlag` -1, it matches
                                // the starting value while nothing has been emitted yet, so it is
                                // dropped.
                                if (resetQuestionFor174 != null) {
                                    // 上个题目更新当前的数据
                                    resetQuestionFor174.id = serialQuestion.id;
                                    // 原先的数据id加后缀区分
                                    serialQuestion.id = serialQuestion.id + "90";
                                    // 把当前的对象放到里面
                                    resetQuestionFor174.questionFor174 = (serialQuestion);
                                    Log.w("torment_9996", "parentQuestion: " + resetQuestionFor174.id);
                                    Log.w("torment_9996", "question: " + serialQuestion.id);
                                }
                            } else {
                                pageFlag = serialQuestion.pageFlag;
                                serialQuestion.bigQuestion = paper;
                                serialQuestion.bigQuestionDes = item; // 大题目描述
                                serialQuestion.bigQuestionDes2 = itemHead; // 小题目描述
                                // 第一个子题可播放
                                serialQuestion.isPlayer = z == 1;
                                // The category is forced to 174 so every page entry renders the
                                // same way, whatever category the child had.
                                serialQuestion.category = 174;
                                Log.w("Torment_9482", "parentQuestion: " + serialQuestion.id);
                                // 放到最终的列表中
                                mFinalTestPaperL.add(serialQuestion);
                                // 记录当前页的题目
                                resetQuestionFor174 = serialQuestion;
                            }
                        }
                    }
                }
            }
        }
    }
}
